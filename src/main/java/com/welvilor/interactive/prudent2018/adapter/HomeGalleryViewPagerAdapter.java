/*
 * Creates one page view per gallery item on demand and removes it when the pager discards it.
 * instantiateItem returns the inflated view itself as the page key. isViewFromObject matches that
 * key by identity, and destroyItem removes the same view. GalleryViewPagerAdapter changes only
 * scaleType.
 */
package com.welvilor.interactive.prudent2018.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.structure.GalleryItem;

import java.util.ArrayList;

/**
 * Slider of the event home: one row_pager_item page per GalleryItem, its image
 * (R.id.iv_pager_item, centre-cropped) loaded with Glide.
 */
public class HomeGalleryViewPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<GalleryItem> list_gallery;
    /**
     * Set before Glide's load, which picks its transformation from the ImageView's scale type.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public HomeGalleryViewPagerAdapter(Context context, ArrayList<GalleryItem> list_gallery) {
        this.context = context;
        this.list_gallery = list_gallery;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so adding or removing items needs notifyDataSetChanged on
        // this adapter.
        return list_gallery.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because the key returned by instantiateItem is the page view
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pager_item, container, false);
        ImageView iv_pager_item = view.findViewById(R.id.iv_pager_item);
        iv_pager_item.setScaleType(scaleType);
        // social_default shows while loading and when the URL fails.
        Glide.with(context).load(list_gallery.get(position).url).placeholder(R.drawable.social_default).error(R.drawable.social_default).dontAnimate().into(iv_pager_item);
        // The page is attached to the container here, before it is returned as its own key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
