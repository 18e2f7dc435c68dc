/*
 * When run, calls start on the startTask held by the logo activity.
 */
package com.lanvozo.cmeplayer;

class LogoRunnable implements Runnable {

	final LogoActivity activity;

	LogoRunnable(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startTask.start();
	}
}
