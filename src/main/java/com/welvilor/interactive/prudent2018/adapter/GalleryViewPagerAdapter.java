package com.welvilor.interactive.prudent2018.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welvilor.interactive.prudent2018.structure.GalleryItem;

import java.util.ArrayList;

/**
 * Pages of the gallery details screen: like HomeGalleryViewPagerAdapter, but each whole photo is
 * shown (fitCenter).
 */
public class GalleryViewPagerAdapter extends HomeGalleryViewPagerAdapter {

    public GalleryViewPagerAdapter(Context context, ArrayList<GalleryItem> list_gallery) {
        super(context, list_gallery);
        scaleType = ImageView.ScaleType.FIT_CENTER;
    }
}
