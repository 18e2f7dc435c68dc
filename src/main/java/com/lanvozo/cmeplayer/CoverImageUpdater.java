package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CoverChangeListener;

class CoverImageUpdater implements CoverChangeListener {
    final PlayerServiceConnection connection;

    CoverImageUpdater(PlayerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onCoverIndexChanged(int index) {
        // The index must lie within modeIcons, or this throws on lookup.
        connection.activity.modeButton.setImageResource(connection.activity.modeIcons[index]);
    }
}
