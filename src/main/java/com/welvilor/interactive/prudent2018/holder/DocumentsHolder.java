/*
 * Binds the header and body of a MyReservationItem to the two text views of a document row. Any
 * other item type is skipped without clearing the views, so a recycled row keeps the text from its
 * previous bind.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.MyReservationItem;

public class DocumentsHolder extends RecyclerViewHolder {

    View view;
    TextView tv_header, tv_body;
    public DocumentsHolder(View view){
        super(view);
        this.view = view;
        init();
    }

    public void init(){
        tv_header = view.findViewById(R.id.tv_header);
        tv_body = view.findViewById(R.id.tv_body);
    }

    @Override
    protected void setData(final Context context, Object itemObject) {
        super.setData(context, itemObject);

        if (itemObject instanceof MyReservationItem) {

            tv_header.setText(((MyReservationItem) itemObject).getHeader());
            tv_body.setText(((MyReservationItem) itemObject).getBody());
        }
    }
}
