package com.welvilor.interactive.prudent2018.genericRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of every row holder of the generic recycler view; subclasses bind their item in setData.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by RecyclerViewAdapter on every bind with the item at the holder's position.
     */
    protected void setData(Context context, Object itemObject) {
    }
}
