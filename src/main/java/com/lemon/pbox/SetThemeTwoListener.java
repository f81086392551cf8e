package com.lemon.pbox;

import android.view.View;

class SetThemeTwoListener implements android.view.View.OnClickListener {
    final SetActivity activity;
    SetThemeTwoListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        // Stores theme 2, then shows only the second preview as selected.
        activity.setBackgroundSetting(2);
        activity.bgImage1.setImageBitmap(activity.bgNormal1);
        activity.bgImage2.setImageBitmap(activity.bgSelected2);
        activity.bgImage3.setImageBitmap(activity.bgNormal3);
    }
}
