/*
 * Gives ServerListFragment the gallery specifics: it posts without a user id and caches through
 * GalleryItemRealm. Each top-level element becomes a GalleryFolderItem, and FolderHolder binds the
 * folder's title and a nested three-column grid of its list_images. storeJson and readJson let the
 * base class write and read the raw answer in the event's row, so an offline open replays the last
 * server answer.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.GalleryHolder;
import com.welvilor.interactive.prudent2018.structure.GalleryFolderItem;
import com.welvilor.interactive.prudent2018.structure.Realm.GalleryItemRealm;
import com.welvilor.interactive.prudent2018.utility.Url;

import org.json.JSONObject;

/**
 * Shows the event's gallery: each folder's title with its count, then its images in a grid whose
 * tap opens GalleryDetailsActivity. Cached per event_id in GalleryItemRealm for offline use.
 */
public class GalleryFragment extends ServerListFragment<GalleryItemRealm> {

    /**
     * false posts only eventId; the row class turns on the base class's offline path when no
     * network is found.
     */
    public GalleryFragment() {
        // Index 13 is nav_gallery in the drawer menu order.
        super(13, Url.GET_GALLERY, false, GalleryItemRealm.class);
    }

    @Override
    String title() {
        return getString(R.string.nav_gallery);
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_folder, parent, false));
    }

    @Override
    Object parseItem(JSONObject object) {
        // Reading a folder's fields and images is left to the GalleryFolderItem constructor.
        return new GalleryFolderItem(object);
    }

    @Override
    void storeJson(GalleryItemRealm row, String json) {
        // event_id is the base-class field filled in init before any load, so the row matches the
        // base lookup on "event_id" next time.
        row.setEvent_id(event_id);
        row.setJson(json);
    }

    @Override
    String readJson(GalleryItemRealm row) {
        // The base parseData parses this text as a JSON array.
        return row.getJson();
    }

    /**
     * Row for one folder: its title and a grid of its images bound by GalleryHolder.
     */
    class FolderHolder extends RecyclerViewHolder {

        TextView tv_folder_title;
        RecyclerView rv_gallery_images;

        FolderHolder(View itemView) {
            super(itemView);
            tv_folder_title = itemView.findViewById(R.id.tv_folder_title);
            rv_gallery_images = itemView.findViewById(R.id.rv_gallery_images);
            // Three columns: a folder of 7 images fills rows of 3, 3 and 1.
            rv_gallery_images.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }

        @Override
        protected void setData(Context context, Object itemObject) {
            super.setData(context, itemObject);
            // Declared final so the holder callback below can read the folder's image list.
            final GalleryFolderItem folder = (GalleryFolderItem) itemObject;
            tv_folder_title.setText(folder.getFolder_title());
            // A new adapter per bind shows this folder's images; each GalleryHolder also receives
            // the folder's full image list.
            rv_gallery_images.setAdapter(new RecyclerViewAdapter(context, folder.list_images, new RecyclerViewHolderCallBack() {
                @Override
                public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false);
                    return new GalleryHolder(layoutView, folder.list_images);
                }
            }, null));
        }
    }
}
