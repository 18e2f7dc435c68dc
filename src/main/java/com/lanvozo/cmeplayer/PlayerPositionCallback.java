/*
 * Moves the player screen's seek bar to each reported position and shows that position as
 * formatted text. The bar's maximum is set from the song duration in PlayerTrackCallback.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.PositionListener;
import com.lanvozo.cmeplayer.util.Formats;

class PlayerPositionCallback implements PositionListener {

	final PlayerServiceConnection connection;

	PlayerPositionCallback(PlayerServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onPositionChanged(int position) {
		connection.activity.seekBar.setProgress(position);
		connection.activity.currentTimeText.setText(Formats
				.formatDuration(position));
	}

}
