/*
 * Handles the OK button of the dialog shown when a level is solved at index 229 or above; it plays
 * sound 1.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class LastRoundListener implements
		android.content.DialogInterface.OnClickListener {
	PanelView panel;
	LastRoundListener(PanelView panel) {
		this.panel = panel;
	}
	public void onClick(DialogInterface dialog, int which) {
		panel.mainUI.settings.playSound(1);
	}
}
