/*
 * Shows the logo layout and, 1500 ms later, posts LogoRunnable to this thread's Handler; startTask
 * is built in onCreate so it already exists when that runnable runs.
 */
package com.lanvozo.cmeplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import music.mediaplayer.musicplayer.R;

/**
 * The launcher: shows the logo, then LogoRunnable starts startTask, which opens MainActivity.
 */
public class LogoActivity extends Activity {

	private static final int DELAY = 1500;

	Thread startTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		startTask = new Thread(new LogoStartTask(this));
		new Handler().postDelayed(new LogoRunnable(this), DELAY);
	}
}
