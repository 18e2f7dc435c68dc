/*
 * PlaybackBinder's run loop calls it while playing and not seeking.
 */
package com.lanvozo.cmeplayer.service;

/**
 * Told of the playing position in ms, about once a second.
 */
public interface PositionListener {

	public void onPositionChanged(int position);
}
