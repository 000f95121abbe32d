/*
 * Plain data holder that pairs a display title and an icon with the intent to launch.
 */
package com.welvilor.interactive.prudent2018.Croping;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
