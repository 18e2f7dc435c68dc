package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.ServiceReadyListener;

/**
 * Listener bound to a PlayerServiceConnection; the ready notification is ignored here.
 */
class ReadyCallback implements ServiceReadyListener {
    final PlayerServiceConnection holder;

    ReadyCallback(PlayerServiceConnection playerServiceConnection) {
        holder = playerServiceConnection;
    }

    @Override
    public void onServiceReady() {
    }
}
