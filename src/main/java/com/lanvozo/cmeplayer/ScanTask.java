/*
 * Scans the folders selected in the adapter on a background thread, passing the handler for
 * progress messages. Back on the UI thread it sets the "scan" preference, shows the finish label,
 * re-enables the button and marks the screen idle.
 */
package com.lanvozo.cmeplayer;

import android.content.Context;
import android.os.AsyncTask;

class ScanTask extends AsyncTask<Void, Void, Void> {

	final ScanActivity activity;

	ScanTask(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.scanner.scanFolders(activity.adapter.getSelectedItems(),
				activity.handler);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean("scan", true).commit();

		activity.scanButton.setText(activity.finishLabel);
		activity.scanButton.setEnabled(true);
		activity.idle = true;
	}

}
