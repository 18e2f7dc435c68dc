/*
 * The first tap starts a background ScanTask and disables the button with the scanning label. Once
 * ScanTask re-enables the button, a second tap broadcasts the scan action and closes the screen.
 */
package com.lanvozo.cmeplayer;

import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {

	final ScanActivity activity;

	ScanButtonClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.canStart) {
			activity.canStart = false;
			activity.idle = false;
			new ScanTask(activity).execute();

			activity.scanButton.setText(activity.scanningLabel);
			activity.scanButton.setEnabled(false);
		} else {
			activity.broadcastScan();
			activity.finish();
		}
	}

}
