/*
 * When the service reports that a song has finished, moves the main activity to its precomputed
 * nextPosition and plays it through playCurrent.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CompletionListener;

class MainCompletionCallback implements CompletionListener {

	final MainServiceConnection connection;

	MainCompletionCallback(MainServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onCompletion() {
		connection.activity.position = connection.activity.nextPosition;
		connection.activity.playCurrent();
	}

}
