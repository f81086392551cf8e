/*
 * Handles the exit dialog's positive button. It plays sound 1, then calls finish() on
 * MainUI.instance to close that activity.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class ExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	PanelView panel;

	ExitConfirmListener(PanelView panel) {
		this.panel = panel;
	}

	public void onClick(DialogInterface dialog, int which) {
		MainUI.instance.settings.playSound(1);
		MainUI.instance.finish();
	}
}
