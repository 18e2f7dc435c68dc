/*
 * PlaybackBinder calls it in start, before the song-info listener.
 */
package com.lanvozo.cmeplayer.service;

/**
 * Told when a new song is about to be handed on.
 */
public interface ServiceReadyListener {

	public void onServiceReady();
}
