/*
 * Fills the player screen when the service loads a song: title, times, seek range, visualizer,
 * info list, artist, cover, play icon and favorite star. It also stores the song as musicInfo and
 * keeps its favorite state in favorited.
 */
package com.lanvozo.cmeplayer;

import android.graphics.BitmapFactory;

import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.SongInfoListener;
import com.lanvozo.cmeplayer.store.CoverHolder;

import java.util.ArrayList;

import music.mediaplayer.musicplayer.R;

class PlayerTrackCallback implements SongInfoListener {

	final PlayerServiceConnection connection;

	PlayerTrackCallback(PlayerServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onSongInfoLoaded(SongInfo info) {
		connection.activity.nameText.setText(info.getTitle());
		// The elapsed time restarts at 00:00 for each new song.
		connection.activity.currentTimeText.setText("00:00");
		connection.activity.totalTimeText.setText(info.getDuration());
		// The seek bar max is the duration in ms. PlayerPositionCallback feeds position into the
		// same bar.
		connection.activity.seekBar.setMax(info.getDurationMs());
		// The visualizer is bound to this song's audio session id.
		connection.activity.visualizer
				.setupVisualizerFx(info.getAudioSessionId());
		// The list has eight entries in a fixed order, and only the size entry gets a label in
		// front of it.
		ArrayList<String> infoList = new ArrayList<String>();
		infoList.add(info.getFormat());
		infoList.add(connection.activity.getResources().getString(
				R.string.music_info_size) + info.getSize());
		infoList.add(info.getGenre());
		infoList.add(info.getAlbum());
		infoList.add(info.getYear());
		infoList.add(info.getChannels());
		infoList.add(info.getBitRate());
		infoList.add(info.getSampleRate());
		connection.activity.infoText.setTextList(infoList);
		connection.activity.artistText.setText(info.getArtist());

		// isReady must be true before flipCover, because SwapAnimationListener swaps in the new
		// bitmap only while the flag is set, and it clears the flag when it does.
		connection.activity.isReady = true;
		// If no cover is held, the bundled default cover is decoded and flipped in.
		if (CoverHolder.cover == null)
			connection.activity.flipCover(BitmapFactory.decodeResource(
					connection.activity.getResources(),
					R.drawable.player_cover_default));
		else
			connection.activity.flipCover(CoverHolder.cover);
		connection.activity.playButton
				.setImageResource(R.drawable.player_btn_pause_style);
		// The star style follows the song's isSelected flag.
		connection.activity.favorited = info.isSelected();
		connection.activity.favoriteButton
				.setImageResource(connection.activity.favorited ? R.drawable.player_btn_favorite_star_style
						: R.drawable.player_btn_favorite_nostar_style);
		connection.activity.musicInfo = info;
	}
}
