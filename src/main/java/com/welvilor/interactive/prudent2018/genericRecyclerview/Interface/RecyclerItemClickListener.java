package com.welvilor.interactive.prudent2018.genericRecyclerview.Interface;

import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;

/**
 * Reports an item click in a child viewholder,
 * so the click can be handled by the parent class
 * that implements this interface.
 */
public interface RecyclerItemClickListener
{
    /**
     * Receives the clicked holder, the item bound to it and that item's position in the list.
     */
    void onRecyclerItemClicked(RecyclerViewHolder holder, Object object, int position);
}
