/*
 * Service-ready listener for MainActivity, reaching the activity through the connection that
 * created it; it resets the shown time before each new song's info arrives.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.ServiceReadyListener;

class MainReadyCallback implements ServiceReadyListener {

	final MainServiceConnection connection;

	MainReadyCallback(MainServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onServiceReady() {
		// Cleared so the next song info shows defaultTime instead of a stale position.
		connection.activity.currentTime = null;
	}

}
