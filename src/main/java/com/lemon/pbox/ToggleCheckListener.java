/*
 * Maps the compound button's checked state onto SetActivity's sound setting: each reported change
 * passes 1 when checked and 0 when unchecked to setSoundSetting.
 */
package com.lemon.pbox;

import android.widget.CompoundButton;

class ToggleCheckListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

    final SetActivity activity;

    ToggleCheckListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.setSoundSetting(1);
        } else {
            activity.setSoundSetting(0);
        }
    }
}
