package com.welvilor.interactive.prudent2018.genericRecyclerview.Interface;

import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;

/**
 * Callback from the generic recycler view
 * for creating the respective viewholders generically,
 * without having to customize the recyclerView for any
 * parent child related class.
 */
public interface RecyclerViewHolderCallBack
{
    /**
     * Implementations pick the holder class from viewType; recyclerView is the parent to inflate
     * the item layout into.
     */
    RecyclerViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType);
}
