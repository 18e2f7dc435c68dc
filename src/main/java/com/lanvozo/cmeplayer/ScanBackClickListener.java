/*
 * The return button does nothing while a scan runs. Otherwise it broadcasts the scan action if a
 * scan was started, and then finishes the screen.
 */
package com.lanvozo.cmeplayer;

import android.view.View;

class ScanBackClickListener implements View.OnClickListener {

	final ScanActivity activity;

	ScanBackClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.idle) {
			if (!activity.canStart)
				activity.broadcastScan();
			activity.finish();
		}
	}

}
