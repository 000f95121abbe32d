/*
 * Binds one video row. The item's title and content go into two text views, and its img is loaded
 * with Glide into the image view, which is made visible on every bind.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.VideoItem;

public class VideosHolder extends RecyclerViewHolder {

    TextView tv_header, tv_body;
    ImageView iv_image;
    View view;

    public VideosHolder(View itemView) {
        super(itemView);

        this.view = itemView;
        init();
    }

    public void init() {
        tv_header = view.findViewById(R.id.tv_header);
        tv_body = view.findViewById(R.id.tv_body);
        iv_image = view.findViewById(R.id.tv_image);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);

        // Objects that are not VideoItem leave the row unchanged.
        if (itemObject instanceof VideoItem) {
            VideoItem video = (VideoItem) itemObject;

            tv_header.setText(video.title);
            tv_body.setText(video.content);
            // Visibility is set on every bind because holders are reused, so the image shows
            // whatever state the row was in before.
            iv_image.setVisibility(View.VISIBLE);
            // No placeholder or error drawable is given, and dontAnimate shows the loaded image
            // without a fade.
            Glide.with(context).load(video.img).dontAnimate().into(iv_image);
        }

    }
}
