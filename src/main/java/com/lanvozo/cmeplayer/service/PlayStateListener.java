/*
 * Called by PlaybackBinder on pause, completion, and attaching while paused.
 */
package com.lanvozo.cmeplayer.service;

/**
 * Told when playback pauses or a track ends.
 */
public interface PlayStateListener {

	public void onPlayStateChanged();
}
