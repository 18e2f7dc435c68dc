/*
 * The binder is created in onCreate and the same one is returned to every bind; onDestroy releases
 * its player and pending callbacks before the service ends.
 */
package com.lanvozo.cmeplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plays the music. Started by MainActivity so that playback outlives the screens, bound by each
 * screen for its PlaybackBinder, and stopped when the app exits.
 */
public class MediaService extends Service {

	private PlaybackBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PlaybackBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		binder.release();
		super.onDestroy();
	}
}
