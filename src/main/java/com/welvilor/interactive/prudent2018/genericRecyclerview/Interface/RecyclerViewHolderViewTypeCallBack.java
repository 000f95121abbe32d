package com.welvilor.interactive.prudent2018.genericRecyclerview.Interface;

/**
 * Extension of RecyclerViewHolderCallBack that
 * additionally selects the viewtype of the inflated view.
 */
public interface RecyclerViewHolderViewTypeCallBack extends RecyclerViewHolderCallBack
{
    /**
     * The value returned here is what onCreateViewHolder receives as viewType.
     */
    int recyclerItemViewType(int position, Object object);
}
