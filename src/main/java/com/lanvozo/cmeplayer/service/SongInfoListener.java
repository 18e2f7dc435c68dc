/*
 * PlaybackBinder calls it from start, resume and attachView with the current song.
 */
package com.lanvozo.cmeplayer.service;

import com.lanvozo.cmeplayer.model.SongInfo;

/**
 * Told of the song now playing, each time one starts or resumes.
 */
public interface SongInfoListener {

	public void onSongInfoLoaded(SongInfo info);
}
