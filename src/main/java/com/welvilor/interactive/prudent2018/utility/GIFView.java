package com.welvilor.interactive.prudent2018.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading picture of the video screen, usable in layouts. It shows the image as a plain
 * ImageView does (no GIF animation).
 */
public class GIFView extends ImageView {

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
