/*
 * Connects PlayerActivity's landscape layout to the playback service. On connect it stores the
 * binder in the activity's playerController, registers song-info, play-state and stop callbacks
 * that each hold this connection, and then attaches the lyric view. On disconnect it clears
 * playerController.
 */
package com.lanvozo.cmeplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvozo.cmeplayer.service.PlaybackBinder;

/**
 * Binds PlayerActivity in landscape to the playback service and registers the activity's
 * interface callbacks.
 */
class LandscapeServiceConnection implements ServiceConnection {
    /**
     * The callbacks reach the activity's views through this field.
     */
    final PlayerActivity activity;

    LandscapeServiceConnection(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.playerController = (PlaybackBinder) service;
        // The cast leaves null for a null binder, and listeners are only registered once a
        // controller exists.
        if (activity.playerController != null) {
            activity.playerController.addSongInfoListener(new SongInfoCallback(this));
            activity.playerController.addPlayStateListener(new PlaybackStoppedCallback(this));
            activity.playerController.addStopListener(new IdleCallback(this));
            // Comes after the listeners because attachView replays the current song to them, and
            // false drops any position listener that another screen left behind.
            activity.playerController.attachView(activity.lyricView, false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Code using playerController must check it for null after a disconnect.
        activity.playerController = null;
    }
}
