/*
 * Supplies the video parts that ServerListFragment calls. parseItem turns each server element into
 * a VideoItem, createHolder shows it in a row_videos row, and a tap opens the player. storeJson
 * and readJson move the raw JSON text in and out of a VideosItemRealm row that is tagged with this
 * fragment's event_id.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.FeedsVideoActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.VideosHolder;
import com.welvilor.interactive.prudent2018.structure.Realm.VideosItemRealm;
import com.welvilor.interactive.prudent2018.structure.VideoItem;
import com.welvilor.interactive.prudent2018.utility.Url;

import org.json.JSONObject;

/**
 * Lists the event's videos ({title, content, img, video_url}), cached per event_id in
 * VideosItemRealm for offline use. A tap plays the video in FeedsVideoActivity.
 */
public class VideosFragment extends ServerListFragment<VideosItemRealm> {

    public VideosFragment() {
        // Index 4 is nav_videos in the drawer menu order.
        super(4, Url.GET_VIDEOS, false, VideosItemRealm.class);
    }

    @Override
    String title() {
        return getString(R.string.nav_videos);
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params are kept.
        return new VideosHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videos, parent, false));
    }

    @Override
    Object parseItem(JSONObject object) {
        // optString gives "" for a missing key, so an element without, say, "img" keeps the same
        // empty value that VideoItem starts with.
        VideoItem item = new VideoItem();
        item.title = object.optString("title");
        item.content = object.optString("content");
        item.img = object.optString("img");
        item.video_url = object.optString("video_url");
        return item;
    }

    @Override
    void onItemClicked(Object item) {
        Intent intent = new Intent(getActivity(), FeedsVideoActivity.class);
        // The cast only holds for items from parseItem. "vid_url" is the key FeedsVideoActivity
        // must read, so both sides must use the same string.
        intent.putExtra("vid_url", ((VideoItem) item).video_url);
        startActivity(intent);
    }

    @Override
    void storeJson(VideosItemRealm row, String json) {
        // event_id is written on every store, so the row stays tied to the event this fragment
        // shows.
        row.setEvent_id(event_id);
        row.setJson(json);
    }

    @Override
    String readJson(VideosItemRealm row) {
        // Returns the text exactly as storeJson saved it; a row that was never stored gives null.
        return row.getJson();
    }
}
