/*
 * Play-state listener for the landscape connection: each state change resets the activity's play
 * button to the play drawable, without checking the actual state.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.PlayStateListener;

import music.mediaplayer.musicplayer.R;

class PlaybackStoppedCallback implements PlayStateListener {
    final LandscapeServiceConnection connection;

    PlaybackStoppedCallback(LandscapeServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onPlayStateChanged() {
        connection.activity.playButton.setBackgroundResource(R.drawable.player_landscape_btn_play_style);
    }
}
