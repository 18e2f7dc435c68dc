package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CompletionListener;

/**
 * Completion listener registered by LandscapeServiceConnection; stop events are ignored here.
 */
class IdleCallback implements CompletionListener {
    final LandscapeServiceConnection connection;

    IdleCallback(LandscapeServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onCompletion() {
    }
}
