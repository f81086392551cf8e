/*
 * Passes 3 to setBackgroundSetting and swaps thumbnails: slot 3 gets bitmapBg33, while slots 1 and
 * 2 are reset to bitmapBg1 and bitmapBg2, clearing any alternate image an earlier choice left.
 */
package com.lemon.pbox;

import android.view.View;

class SetThemeThreeListener implements android.view.View.OnClickListener {

    final SetActivity activity;

    SetThemeThreeListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        activity.setBackgroundSetting(3);
        activity.imageSmall1.setImageBitmap(activity.bitmapBg1);
        activity.imageSmall2.setImageBitmap(activity.bitmapBg2);
        activity.imageSmall3.setImageBitmap(activity.bitmapBg33);
    }
}
