package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CompletionListener;

/**
 * Completion listener registered by PlayerServiceConnection2; stop events are ignored here.
 */
class IdleCallback implements CompletionListener {
    final PlayerServiceConnection2 connection;

    IdleCallback(PlayerServiceConnection2 playerServiceConnection2) {
        connection = playerServiceConnection2;
    }

    @Override
    public void onCompletion() {
    }
}
