/*
 * Passes 2 to setBackgroundSetting and swaps thumbnails: slot 2 gets bitmapBg22, while slots 1 and
 * 3 are reset to bitmapBg1 and bitmapBg3, so only one slot shows an alternate image.
 */
package com.lemon.pbox;

import android.view.View;

class SetThemeTwoListener implements android.view.View.OnClickListener {
    final SetActivity activity;
    SetThemeTwoListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        activity.setBackgroundSetting(2);
        activity.imageSmall1.setImageBitmap(activity.bitmapBg1);
        activity.imageSmall2.setImageBitmap(activity.bitmapBg22);
        activity.imageSmall3.setImageBitmap(activity.bitmapBg3);
    }
}
