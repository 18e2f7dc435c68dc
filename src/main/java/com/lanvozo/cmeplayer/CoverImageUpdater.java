package com.lanvozo.cmeplayer;

import com.lanvozo.cmeplayer.service.CoverChangeListener;

class CoverImageUpdater implements CoverChangeListener {
    final PlayerServiceConnection holder;

    CoverImageUpdater(PlayerServiceConnection playerServiceConnection) {
        holder = playerServiceConnection;
    }

    @Override
    public void onCoverIndexChanged(int index) {
        // The index must lie within modeIcons, or this throws on lookup.
        holder.activity.modeButton.setImageResource(holder.activity.modeIcons[index]);
    }
}
