/*
 * Caches one music-list row's child views, stored as the row's tag, for MusicListAdapter to reuse.
 */
package com.lanvozo.cmeplayer.a;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class MusicItemViewHolder {
    TextView artistView;
    ImageButton favoriteButton;
    TextView folderView;
    LinearLayout itemLayout;
    TextView nameView;
    ImageButton menuButton;
    TextView timeView;
}
