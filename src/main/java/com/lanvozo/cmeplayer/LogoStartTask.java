/*
 * Leaves the logo screen by opening MainActivity and then finishing the logo activity, so that
 * going back does not return to it.
 */
package com.lanvozo.cmeplayer;

import android.content.Intent;

class LogoStartTask implements Runnable {

	final LogoActivity activity;

	LogoStartTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent activityIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(activityIntent);
		activity.finish();
	}
}
