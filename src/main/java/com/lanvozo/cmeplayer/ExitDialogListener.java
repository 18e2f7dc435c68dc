/*
 * Closes the main screen when the dialog button this listener is attached to is clicked, by
 * finishing the held MainActivity.
 */
package com.lanvozo.cmeplayer;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
