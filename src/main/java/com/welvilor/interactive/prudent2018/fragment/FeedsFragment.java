/*
 * Gives ServerListFragment the feed screen's specifics. The constructor passes drawer index 7,
 * GET_FEEDS, the user-id flag and no Realm class, so LoadData always goes to the server. parseItem
 * keeps each post as its JSONObject. FeedsHolder reads the post's fields at bind time and builds a
 * fresh nested comments list for each post. onActivityResult calls the base LoadData again, which
 * clears and refills the shared list.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.FeedsVideoActivity;
import com.welvilor.interactive.prudent2018.activity.ZoomActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.CommentsHolder;
import com.welvilor.interactive.prudent2018.structure.CommentsItem;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.Url;

import io.realm.RealmObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the event's feed posts: author, picture, date, text, an image or a video, and the post's
 * comments. A post's image opens ZoomActivity, its video FeedsVideoActivity. The list reloads when
 * a result with Constant.REQUEST_CODE_FEED_POST comes back. No offline copy.
 */
public class FeedsFragment extends ServerListFragment<RealmObject> {

    /**
     * sendUserId true posts userId along with eventId; the null row class makes LoadData skip its
     * connectivity check and always call GetData.
     */
    public FeedsFragment() {
        // Index 7 is nav_feeds in the drawer menu order.
        super(7, Url.GET_FEEDS, true, null);
    }

    @Override
    String title() {
        return getString(R.string.nav_feeds);
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        return new FeedsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feeds, parent, false));
    }

    /**
     * Posts stay the JSON objects the server sent.
     */
    @Override
    Object parseItem(JSONObject object) {
        // The object is passed through unchanged; FeedsHolder.setData casts it back to JSONObject.
        return object;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared with the constant, so any request finishing with that result
        // triggers a full reload from the server.
        if (resultCode == Constant.REQUEST_CODE_FEED_POST)
            LoadData();
    }

    /**
     * Binds one post. "image" and "video" hold a url, or are empty (or "false") when absent.
     */
    class FeedsHolder extends RecyclerViewHolder {

        ImageView iv_feed_user_pic, iv_feed_image;
        TextView tv_feed_name, tv_feed_date, tv_feed_content, tv_feed_video;
        RecyclerView rv_comments;

        FeedsHolder(View itemView) {
            super(itemView);
            iv_feed_user_pic = itemView.findViewById(R.id.iv_feed_user_pic);
            iv_feed_image = itemView.findViewById(R.id.iv_feed_image);
            tv_feed_name = itemView.findViewById(R.id.tv_feed_name);
            tv_feed_date = itemView.findViewById(R.id.tv_feed_date);
            tv_feed_content = itemView.findViewById(R.id.tv_feed_content);
            tv_feed_video = itemView.findViewById(R.id.tv_feed_video);
            rv_comments = itemView.findViewById(R.id.rv_comments);
            // The layout manager is set once per holder, while a new comments adapter is attached
            // on every bind.
            rv_comments.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        @Override
        protected void setData(Context context, Object itemObject) {
            super.setData(context, itemObject);
            JSONObject post = (JSONObject) itemObject;
            tv_feed_name.setText(post.optString("name"));
            tv_feed_date.setText(post.optString("date"));
            tv_feed_content.setText(post.optString("content"));
            // The default user picture serves as the placeholder while loading and as the fallback
            // when loading fails.
            Glide.with(context).load(post.optString("pic")).placeholder(R.mipmap.ic_user_default_image).error(R.mipmap.ic_user_default_image).dontAnimate().into(iv_feed_user_pic);

            final String image = post.optString("image");
            final String video = post.optString("video");
            // A value counts as present only when it is non-empty and not the text "false": "" and
            // "false" hide the view, while "a.jpg" shows it.
            boolean hasImage = image.length() != 0 && !image.equals("false");
            boolean hasVideo = video.length() != 0 && !video.equals("false");
            // Visibility is set both ways on every bind because holders are recycled; a row that
            // last showed a video must hide it for a post without one.
            iv_feed_image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            tv_feed_video.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            // Glide runs only when there is an image; otherwise the view is gone and any earlier
            // picture stays hidden in it.
            if (hasImage)
                Glide.with(context).load(image).placeholder(R.drawable.social_default).error(R.drawable.social_default).dontAnimate().into(iv_feed_image);
            // Listeners are replaced on every bind and capture this post's image and video
            // strings, so a recycled row never opens the previous post's media.
            iv_feed_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZoomActivity.class);
                    intent.putExtra("image_url", image);
                    startActivity(intent);
                }
            });
            tv_feed_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FeedsVideoActivity.class);
                    intent.putExtra("vid_url", video);
                    startActivity(intent);
                }
            });

            // A new list per bind keeps one post's comments from leaking into another's when
            // holders are reused.
            ArrayList<CommentsItem> list_comments = new ArrayList<>();
            JSONArray comments = post.optJSONArray("comments");
            // optJSONArray gives null when "comments" is missing or not an array; the null test in
            // the loop condition then runs zero iterations and an empty list is shown.
            for (int i = 0; comments != null && i < comments.length(); i++) {
                JSONObject c = comments.optJSONObject(i);
                CommentsItem item = new CommentsItem();
                item.setName(c.optString("name"));
                item.setPic(c.optString("pic"));
                item.setDate(c.optString("date"));
                item.setComment(c.optString("comment"));
                list_comments.add(item);
            }
            // Each bind installs a new adapter with no click listener, so comment rows are
            // display-only.
            rv_comments.setAdapter(new RecyclerViewAdapter(context, list_comments, new RecyclerViewHolderCallBack() {
                @Override
                public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comments, parent, false);
                    return new CommentsHolder(layoutView);
                }
            }, null));
        }
    }
}
