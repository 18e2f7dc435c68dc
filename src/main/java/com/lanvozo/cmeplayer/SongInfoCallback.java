/*
 * Fills the landscape player screen when the service reports loaded song details. It gathers ten
 * display strings for the activity's name text view and marks the activity ready. It then flips in
 * a processed cover and switches the play button to its pause drawable.
 */
package com.lanvozo.cmeplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.CoverHolder;
import com.lanvozo.cmeplayer.util.BitmapHelper;
import com.lanvozo.cmeplayer.service.SongInfoListener;

import java.util.ArrayList;
import java.util.List;

import music.mediaplayer.musicplayer.R;

class SongInfoCallback implements SongInfoListener {
    final LandscapeServiceConnection connection;

    SongInfoCallback(LandscapeServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onSongInfoLoaded(SongInfo info) {
        // Entries go in a fixed order: title, artist and format, then size, then the tag fields;
        // only size gets a label prefix from resources.
        List<String> infos = new ArrayList();
        infos.add(info.getTitle());
        infos.add(info.getArtist());
        infos.add(info.getFormat());
        infos.add(connection.activity.getResources().getString(R.string.music_info_size) + info.getSize());
        infos.add(info.getGenre());
        infos.add(info.getAlbum());
        infos.add(info.getYear());
        infos.add(info.getChannels());
        infos.add(info.getBitRate());
        infos.add(info.getSampleRate());
        connection.activity.nameText.setTextList(infos);
        connection.activity.isReady = true;
        Bitmap bmp;
        // With no cover in CoverHolder, the bundled default cover is decoded instead, so both
        // branches pass through processCover before flipCover.
        if (CoverHolder.cover == null) {
            bmp = BitmapHelper.processCover(BitmapFactory.decodeResource(connection.activity.getResources(), R.drawable.player_landscape_cover_default));
        } else {
            bmp = BitmapHelper.processCover(CoverHolder.cover);
        }
        connection.activity.flipCover(bmp);
        // PlaybackStoppedCallback later sets this button back to the play drawable.
        connection.activity.playButton.setBackgroundResource(R.drawable.player_landscape_btn_pause_style);
    }
}
