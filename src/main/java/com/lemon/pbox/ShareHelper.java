package com.lemon.pbox;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the game through the system's chooser.
 */
class ShareHelper {
	final Activity activity;

	ShareHelper(Activity activity) {
		this.activity = activity;
	}

	// type 1: a line of text naming the game
	void share(int type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
		// createChooser shows the system picker on every call, even when a default share target is
		// set.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
	}
}
