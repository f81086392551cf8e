/*
 * Runs one step of a move: MainUI.instance.Move gets step number panel.busy and returns a result
 * code, and each code plays its own sound and may open a tip dialog. Unless the code is -1, the
 * step is then redrawn, busy goes up by one and a refresh is posted after panel.refreshDelay. Code
 * -1 resets busy to 0, clears the walk and posts nothing more. Code 5 finishes the current level.
 */
package com.lemon.pbox;

import android.app.AlertDialog;

class PanelMoveRunnable implements Runnable {

	PanelMoveRunnable(PanelView panelView) {
		panel = panelView;
	}

	final PanelView panel;

	@Override
	public void run() {
		int i = MainUI.instance.Move(panel.busy);
		switch (i) {
		case -1:
			panel.busy = 0;
			MainUI.instance.ClearWalk();
			break;
			
		case 0:
			panel.mainUI.settings.playSound(3);
			// show() returns at once, so the step chain keeps running behind the dialog, whose OK
			// only plays sound 1.
			new AlertDialog.Builder(panel.mainUI)
			.setTitle(R.string.use_tiptitle)
			.setMessage(R.string.use_pushnoback)
			.setPositiveButton(R.string.app_ok, new PushNoBackDialogListener(this))
			.show();
			break;

		case 2:
			panel.mainUI.settings.playSound(4);
			new AlertDialog.Builder(panel.mainUI)
			.setTitle(R.string.use_tiptitle)
			.setMessage(R.string.use_somethingblock)
			.setPositiveButton(R.string.app_ok, new BlockedDialogListener(this))
			.show();
			break;

		case 3:
			panel.mainUI.settings.playSound(4);
			new AlertDialog.Builder(panel.mainUI)
			.setTitle(R.string.use_tiptitle)
			.setMessage(R.string.use_hitwall)
			.setPositiveButton(R.string.app_ok, new HitWallDialogListener(this))
			.show();
			break;

		case 4:
			panel.mainUI.settings.playSound(4);
			new AlertDialog.Builder(panel.mainUI)
			.setTitle(R.string.use_tiptitle)
			.setMessage(R.string.use_jumpwall)
			.setPositiveButton(R.string.app_ok, new JumpWallDialogListener(this))
			.show();
			break;

		case 5:
			panel.mainUI.settings.playSound(5);
			int cur = panel.mainUI.GetIndex();
			// At index 229 or higher no level is loaded. Below that, at index 12 for example,
			// passedLevels[12] becomes true and index 13 is loaded.
			if (panel.mainUI.GetIndex() >= 229) {
				new AlertDialog.Builder(panel.mainUI)
				.setTitle(R.string.use_tiptitle)
				.setMessage(R.string.use_lastround)
				.setPositiveButton(R.string.app_ok, new LastRoundDialogListener(this))
				.show();
			} else {
				new AlertDialog.Builder(panel.mainUI)
				.setTitle(R.string.use_tiptitle)
				.setMessage(R.string.use_nextround)
				.setPositiveButton(R.string.app_ok, new NextRoundDialogListener(this))
				.show();
				panel.mainUI.passedLevels[cur] = true;
				panel.mainUI.SetIndex(cur + 1);
				panel.mainUI.loadLevel();
				panel.redraw();
			}
			break;

		case 6:
			panel.mainUI.settings.playSound(3);
			panel.redraw();
			break;

		case 7:
			panel.mainUI.settings.playSound(2);
			panel.redraw();
			break;
		}
		
		// -1 means the move sequence has finished; otherwise schedule the next step
		if (i != -1) {
			// Codes not listed in the switch also reach here with no sound. After code 5 busy
			// still advances and another step is posted.
			panel.redraw();
			panel.busy += 1;
			panel.postRefresh(panel.refreshDelay);
		}
	}
}
