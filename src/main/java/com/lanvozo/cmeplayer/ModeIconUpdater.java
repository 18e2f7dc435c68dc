/*
 * Updates the activity's mode button whenever the play mode changes, taking modeIcons[mode]
 * through the connection that registered it; PlaybackBinder sends 0 to 3.
 */
package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.ModeChangeListener;

class ModeIconUpdater implements ModeChangeListener {
    final PlayerServiceConnection connection;

    ModeIconUpdater(PlayerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onModeChanged(int mode) {
        // The mode must lie within modeIcons, or this throws on lookup.
        connection.activity.modeButton.setImageResource(connection.activity.modeIcons[mode]);
    }
}
