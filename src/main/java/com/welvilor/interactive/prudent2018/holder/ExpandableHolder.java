package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.ExpandableItem;

/**
 * Row of row_expandable: a header and a child text that a tap on the row shows or hides. The
 * toggle sits on the two texts, because the adapter replaces itemView's own click listener.
 */
public class ExpandableHolder extends RecyclerViewHolder {

    TextView tv_header, tv_child;
    View view;

    public ExpandableHolder(View view) {
        super(view);
        this.view = view;
        init();
    }

    public void init() {
        tv_header = view.findViewById(R.id.tv_header);
        tv_child = view.findViewById(R.id.tv_child);

        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_child.setVisibility(tv_child.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        };
        tv_header.setOnClickListener(toggle);
        tv_child.setOnClickListener(toggle);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);
        if (itemObject instanceof ExpandableItem) {
            ExpandableItem item = (ExpandableItem) itemObject;
            tv_header.setText(item.getHeader());
            tv_child.setText(item.getChild());
            // A recycled row starts collapsed again.
            tv_child.setVisibility(View.GONE);
        }
    }
}
