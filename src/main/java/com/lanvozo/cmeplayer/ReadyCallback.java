/*
 * Service-ready listener held by a PlayerServiceConnection; onServiceReady is empty, so readiness
 * events cause no action.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.ServiceReadyListener;

class ReadyCallback implements ServiceReadyListener {
    final PlayerServiceConnection connection;

    ReadyCallback(PlayerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceReady() {
    }
}
