/*
 * When the service reports a play-state change, resets the player screen's play button to its play
 * style. MainPlayStateCallback does the same for the main screen.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.PlayStateListener;

import music.mediaplayer.musicplayer.R;

class PlayerPlayStateCallback implements PlayStateListener {

	final PlayerServiceConnection connection;

	PlayerPlayStateCallback(PlayerServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onPlayStateChanged() {
		connection.activity.playButton
				.setImageResource(R.drawable.player_btn_play_style);
	}

}
