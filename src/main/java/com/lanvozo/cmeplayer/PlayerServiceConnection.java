/*
 * Connects the player screen to the playback service. It stores the binder as playerController,
 * registers the track, position, play-state, ready, stop and mode-change callbacks, and then
 * attaches the lyric view. Disconnection only clears playerController.
 */
package com.lanvozo.cmeplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvozo.cmeplayer.service.PlaybackBinder;

class PlayerServiceConnection implements ServiceConnection {

	final PlayerActivity activity;

	PlayerServiceConnection(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.playerController = (PlaybackBinder) service;
		if (activity.playerController != null) {
			activity.playerController
					.addSongInfoListener(new PlayerTrackCallback(this));
			activity.playerController
					.addPositionListener(new PlayerPositionCallback(this));
			activity.playerController
					.addPlayStateListener(new PlayerPlayStateCallback(this));
			activity.playerController.addServiceReadyListener(new ReadyCallback(
					this));
			activity.playerController.addStopListener(new StopCallback(this));
			activity.playerController
					.addModeChangeListener(new ModeIconUpdater(this));

			activity.playerController.attachView(activity.lyricView, true);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playerController = null;
	}

}
