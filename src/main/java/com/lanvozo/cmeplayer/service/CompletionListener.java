/*
 * PlaybackBinder calls it at a track's end, as completion or stop listener.
 */
package com.lanvozo.cmeplayer.service;

/**
 * Told when a track ends.
 */
public interface CompletionListener {

	public void onCompletion();
}
