package com.lemon.pbox;

import android.view.View;

class SetThemeOneListener implements android.view.View.OnClickListener {

    final SetActivity activity;

    SetThemeOneListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        // Stores theme 1, then shows only the first preview as selected.
        activity.setBackgroundSetting(1);
        activity.bgImage1.setImageBitmap(activity.bgSelected1);
        activity.bgImage2.setImageBitmap(activity.bgNormal2);
        activity.bgImage3.setImageBitmap(activity.bgNormal3);
    }
}
