/*
 * Passes 1 to setBackgroundSetting and swaps thumbnails: slot 1 gets bitmapBg11, while slots 2 and
 * 3 are reset to bitmapBg2 and bitmapBg3, so an earlier choice's alternate image does not remain.
 */
package com.lemon.pbox;

import android.view.View;

class SetThemeOneListener implements android.view.View.OnClickListener {

    final SetActivity activity;

    SetThemeOneListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        activity.setBackgroundSetting(1);
        activity.imageSmall1.setImageBitmap(activity.bitmapBg11);
        activity.imageSmall2.setImageBitmap(activity.bitmapBg2);
        activity.imageSmall3.setImageBitmap(activity.bitmapBg3);
    }
}
