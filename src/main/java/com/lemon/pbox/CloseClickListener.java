/*
 * Finishes the stored SetActivity when the bound view is clicked; unlike most listeners here, it
 * plays no sound.
 */
package com.lemon.pbox;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

    final SetActivity activity;

    CloseClickListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
