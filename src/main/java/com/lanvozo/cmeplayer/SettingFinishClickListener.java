/*
 * Closes the settings screen when the return button is clicked. Each choice was already saved by
 * its own click.
 */
package com.lanvozo.cmeplayer;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingFinishClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
