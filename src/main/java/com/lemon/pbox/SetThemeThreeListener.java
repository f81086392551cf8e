package com.lemon.pbox;

import android.view.View;

class SetThemeThreeListener implements android.view.View.OnClickListener {

    final SetActivity activity;

    SetThemeThreeListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        // Stores theme 3, then shows only the third preview as selected.
        activity.setBackgroundSetting(3);
        activity.bgImage1.setImageBitmap(activity.bgNormal1);
        activity.bgImage2.setImageBitmap(activity.bgNormal2);
        activity.bgImage3.setImageBitmap(activity.bgSelected3);
    }
}
