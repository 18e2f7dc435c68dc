/*
 * Completion listener held by a PlayerServiceConnection; onCompletion is empty, so completion
 * events are ignored.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CompletionListener;

class StopCallback implements CompletionListener {
    final PlayerServiceConnection connection;

    StopCallback(PlayerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onCompletion() {
    }
}
