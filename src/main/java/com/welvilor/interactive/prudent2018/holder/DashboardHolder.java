/*
 * Binds a DashboardTabData tile: the title text and an icon looked up by name among the mipmap
 * resources of the application package. The row's click listener only logs the adapter position.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.DashboardTabData;
import com.welvilor.interactive.prudent2018.volley.AppController;

public class DashboardHolder extends RecyclerViewHolder {

    public TextView tv_title;
    public ImageView imageView;
    View view;


    public DashboardHolder(View view) {
        super(view);
        this.view = view;
        init();
    }

    public void init() {
        tv_title = view.findViewById(R.id.tv_title);
        imageView = view.findViewById(R.id.image);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);

        DashboardTabData data = (DashboardTabData) itemObject;

        if (itemObject instanceof DashboardTabData) {
            tv_title.setText(data.title);
            // The image string is a resource name, not a path; for example "ic_home" resolves to
            // the id of mipmap/ic_home, and getIdentifier returns 0 when no such resource exists.
            imageView.setImageResource(AppController.getContext().getResources().getIdentifier(
                    data.image,
                    "mipmap",
                    AppController.getContext().getPackageName()
            ));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // position.
                    Log.i("Position", "onClick: " + getAdapterPosition());
                }
            });
        }
    }
}
