/*
 * PlaybackBinder calls it after control(3) stores the next play mode.
 */
package com.lanvozo.cmeplayer.service;

/**
 * Told of the new play mode, 0 to 3, which picks the mode icon.
 */
public interface ModeChangeListener {

	public void onModeChanged(int mode);
}
