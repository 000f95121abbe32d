/*
 * Binds one gallery image row. setData loads the item's url into the thumbnail with Glide, using
 * the default social drawable while it loads and if it fails, and wires a tap that opens the
 * gallery detail screen. The holder keeps the whole gallery list given to its constructor, so the
 * detail screen gets every item plus this row's adapter position and can start from the tapped
 * image.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.GalleryDetailsActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.GalleryItem;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;

import java.util.ArrayList;

public class GalleryHolder extends RecyclerViewHolder {

    //  Declaration
    public static ImageLoader imageLoader;

    ImageView iv_gallery;
    View view;
    ArrayList<GalleryItem> list_gallery;

    /**
     * The list is stored as a reference, not copied, so a tap sends the list's contents as they
     * are at that moment.
     */
    public GalleryHolder(View itemView, ArrayList<GalleryItem> list_gallery) {
        super(itemView);
        this.view = itemView;
        this.list_gallery = list_gallery;

        init();
    }

    /*INITIALIZATION OF ALL VIEWS*/
    public void init() {
        iv_gallery = view.findViewById(R.id.iv_gallery);
    }

    @Override
    protected void setData(final Context context, final Object itemObject) {

        super.setData(context, itemObject);
        // The field is static, so each bind of any GalleryHolder replaces the loader shared by all
        // of them.
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();

        if (itemObject instanceof GalleryItem) {

            final GalleryItem item = (GalleryItem) itemObject;
            /*IMAGE LOADER INITIALIZATION*/
            Glide.with(context).load(item.url).placeholder(R.drawable.social_default).error(R.drawable.social_default).dontAnimate().into(iv_gallery);

            iv_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent_main = new Intent(context, GalleryDetailsActivity.class);
                    intent_main.putExtra("arraylist", list_gallery);
                    // The position is read when the tap happens, not when the row is bound, so it
                    // follows the row if items move. It is RecyclerView.NO_POSITION (-1) while the
                    // row is being removed.
                    intent_main.putExtra("position", getAdapterPosition());
                    context.startActivity(intent_main);

                }
            });
        }
    }
}
