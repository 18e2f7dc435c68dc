package com.lanvozo.cmeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.cmeplayer.c.MessageDialog;
import com.lanvozo.cmeplayer.store.SongStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import music.mediaplayer.musicplayer.R;

public class MainActivityTest extends AppTest {

	@Test
	public void asksToScanBeforeTheFirstScan() {
		MainActivity main = startMain();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals("0 songs", main.countText.getText().toString());
	}

	@Test
	public void loadsTheStoredLibraryOnceScanned() {
		scanAll();
		SongStore.songs.clear();
		MainActivity main = startMain();
		assertEquals("3 songs", main.countText.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void playsATappedSongAndShowsItInTheBar() {
		scanAll();
		MainActivity main = startMain();
		ListView list = main.findViewById(R.id.activity_main_lv);
		int row = indexOf(SongStore.songs, "Morning Light");
		shadowOf(list).performItemClick(row);
		idle(1500);
		assertEquals("Morning Light", main.titleText.getText().toString());
		assertEquals("The Tones", main.artistText.getText().toString());
		assertEquals("00:01 - 00:03", main.nowPlayingText.getText().toString());
		main.playButton.performClick();
		assertEquals(R.drawable.main_btn_play, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());
		main.titleText.performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(row, player.getIntExtra("com.lanvozo.cmeplayer.intent.position", -1));
	}
}
