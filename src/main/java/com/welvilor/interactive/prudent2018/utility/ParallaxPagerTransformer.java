package com.welvilor.interactive.prudent2018.utility;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the view with the given id inside each page more slowly than the page (parallax), and
 * with a border shrinks the pages that are not centred so a gap shows between them.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private static final float SPEED = 0.2f;
    private final int id;
    private int border = 0;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    public ParallaxPagerTransformer setBorder(int px) {
        border = px;
        return this;
    }

    @Override
    public void transformPage(View view, float position) {
        View parallaxView = view.findViewById(id);
        if (parallaxView != null && position > -1 && position < 1) {
            parallaxView.setTranslationX(-(position * parallaxView.getWidth() * SPEED));
        }
        if (border > 0 && view.getWidth() > 0) {
            float scale = position == 0 ? 1f : (float) (view.getWidth() - border) / view.getWidth();
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
