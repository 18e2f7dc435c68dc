package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.SongInfoListener;
import com.lanvozo.cmeplayer.store.CoverHolder;

import music.mediaplayer.musicplayer.R;

/**
 * Refreshes the main screen's now-playing bar when the service loads a song: artist, title, times,
 * cover and a pause icon. It also records the adapter's current mode as savedMode, which
 * MainActionReceiver uses as the default page when a broadcast has no page extra.
 */
class MainTrackCallback implements SongInfoListener {

	final MainServiceConnection connection;

	MainTrackCallback(MainServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onSongInfoLoaded(SongInfo info) {
		connection.activity.savedMode = connection.activity.adapter.getMode();
		connection.activity.artistText.setText(info.getArtist());
		connection.activity.titleText.setText(info.getTitle());
		connection.activity.durationTime = info.getDuration();
		// Before the first position update currentTime is null, so defaultTime is shown as the
		// elapsed part.
		if (connection.activity.currentTime == null)
			connection.activity.nowPlayingText
					.setText(connection.activity.defaultTime + " - "
							+ connection.activity.durationTime);
		else
			connection.activity.nowPlayingText.setText(connection.activity.currentTime
					+ " - " + connection.activity.durationTime);
		// If no cover is held, the bundled album image is shown instead.
		if (CoverHolder.cover == null)
			connection.activity.coverImage
					.setImageResource(R.drawable.main_img_album);
		else
			connection.activity.coverImage
					.setImageBitmap(CoverHolder.cover);
		connection.activity.playButton
				.setImageResource(R.drawable.main_btn_pause);
	}

}
