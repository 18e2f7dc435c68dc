/*
 * On each position update from the service, stores the formatted time in currentTime. It then
 * shows "current - total" in the now-playing text, using the durationTime set by the last track
 * callback.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.PositionListener;
import com.lanvozo.cmeplayer.util.Formats;

class MainPositionCallback implements PositionListener {

	final MainServiceConnection connection;

	MainPositionCallback(MainServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onPositionChanged(int position) {
		connection.activity.currentTime = Formats.formatDuration(position);
		connection.activity.nowPlayingText.setText(connection.activity.currentTime
				+ " - " + connection.activity.durationTime);
	}

}
