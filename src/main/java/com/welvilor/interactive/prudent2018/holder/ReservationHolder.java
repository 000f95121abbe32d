/*
 * Binds one reservation row by copying the item's header and body text into two text views. Items
 * of any other type leave the views unchanged.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.MyReservationItem;

public class ReservationHolder extends RecyclerViewHolder {

    View view;

    TextView tv_header, tv_body;

    public ReservationHolder(View itemView) {
        super(itemView);
        this.view = itemView;

        init();
    }

    public void init() {
        tv_header = view.findViewById(R.id.tv_header);
        tv_body = view.findViewById(R.id.tv_body);

    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);

        // The type check makes the holder ignore other objects instead of throwing a
        // ClassCastException.
        if (itemObject instanceof MyReservationItem) {

            tv_header.setText(((MyReservationItem) itemObject).getHeader());
            tv_body.setText(((MyReservationItem) itemObject).getBody());
        }
    }
}
