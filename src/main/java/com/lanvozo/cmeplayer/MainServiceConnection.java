/*
 * Connects the main screen to the playback service. On connection it stores the binder, marks the
 * activity as bound, registers the five main callbacks and attaches with a null view. On
 * disconnection only serviceBinder is cleared, and bound keeps its value.
 */
package com.lanvozo.cmeplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvozo.cmeplayer.service.PlaybackBinder;

class MainServiceConnection implements ServiceConnection {

	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceBinder = (PlaybackBinder) service;
		if (activity.serviceBinder != null) {
			activity.bound = true;
			activity.serviceBinder
					.addSongInfoListener(new MainTrackCallback(this));
			activity.serviceBinder
					.addPositionListener(new MainPositionCallback(this));
			activity.serviceBinder
					.addPlayStateListener(new MainPlayStateCallback(this));
			activity.serviceBinder
					.addServiceReadyListener(new MainReadyCallback(this));
			activity.serviceBinder
					.addCompletionListener(new MainCompletionCallback(this));

			// Unlike the player screen, no lyric view is passed here.
			activity.serviceBinder.attachView(null, true);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceBinder = null;
	}
}
