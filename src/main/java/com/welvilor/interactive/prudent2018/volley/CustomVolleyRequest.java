package com.welvilor.interactive.prudent2018.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Singleton ImageLoader on the app's RequestQueue (AppController), backed by a small in-memory
 * LruCache. The context is not needed, so a null one (CommentsHolder passes one) is fine.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest customVolleyRequest;
    private ImageLoader imageLoader;

    private CustomVolleyRequest() {
        imageLoader = new ImageLoader(AppController.getInstance().getRequestQueue(),
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest();
        }
        return customVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
