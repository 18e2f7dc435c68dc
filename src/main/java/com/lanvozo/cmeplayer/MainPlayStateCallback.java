/*
 * When the playback service signals a play-state change, resets the main screen's play button to
 * the play icon.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.PlayStateListener;

import music.mediaplayer.musicplayer.R;

class MainPlayStateCallback implements PlayStateListener {

	final MainServiceConnection connection;

	MainPlayStateCallback(MainServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onPlayStateChanged() {
		connection.activity.playButton
				.setImageResource(R.drawable.main_btn_play);
	}

}
