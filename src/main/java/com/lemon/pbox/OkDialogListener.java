/*
 * Handles the OK button of the dialog that refuses a next-level tap after ten unpassed levels; it
 * plays sound 1.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class OkDialogListener implements
		android.content.DialogInterface.OnClickListener {
	PanelView panel;

	OkDialogListener(PanelView panel) {
		this.panel = panel;
	}

	public void onClick(DialogInterface dialog, int which) {
		MainUI.instance.settings.playSound(1);

	}
}
