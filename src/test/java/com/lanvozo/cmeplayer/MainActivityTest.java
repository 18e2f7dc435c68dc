/*
 * Drives MainActivity through taps, key events and broadcasts over the three stub songs. Pop holds
 * two songs and Rock holds "three". Page 1 of a broadcast is the all-songs list and page 2 is the
 * favourites in SongSorter. Menu rows 2 and 3 are Favourites and Folders. Adapter mode 3 is the
 * folder list and mode 5 is one folder's songs.
 */
package com.lanvozo.cmeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.cmeplayer.c.DeleteDialog;
import com.lanvozo.cmeplayer.c.InfoDialog;
import com.lanvozo.cmeplayer.c.MenuDialog;
import com.lanvozo.cmeplayer.c.MessageDialog;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.MediaService;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;
import com.lanvozo.cmeplayer.util.MusicScanner;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import music.mediaplayer.musicplayer.R;

public class MainActivityTest extends AppTest {

	/**
	 * Without the stored scan flag, the first start only offers a scan and the list stays empty.
	 */
	@Test
	public void asksToScanBeforeTheFirstScan() {
		MainActivity main = startMain();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals("0 songs", main.countText.getText().toString());
	}

	@Test
	public void loadsTheStoredLibraryOnceScanned() {
		scanAll();
		// Emptying the in-memory list proves that the three songs come back from what the scan
		// stored.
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
		// The row is looked up by title because the list order comes from the scan.
		int row = indexOf(SongStore.songs, "Morning Light");
		shadowOf(list).performItemClick(row);
		// After 1.5 s of looper time, the bar shows 00:01 played of the 00:03 song.
		idle(1500);
		assertEquals("Morning Light", main.titleText.getText().toString());
		assertEquals("The Tones", main.artistText.getText().toString());
		assertEquals("00:01 - 00:03", main.nowPlayingText.getText().toString());
		// A tap while playing pauses playback, so the button shows the play icon again.
		main.playButton.performClick();
		assertEquals(R.drawable.main_btn_play, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());
		// Tapping the title opens the player, passing the tapped row as the position extra.
		main.titleText.performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(row, player.getIntExtra("com.lanvozo.cmeplayer.intent.position", -1));
	}

	@Test
	public void browsesFavouritesAndFoldersFromTheSlidingMenu() {
		scanAll();
		MainActivity main = startMain();
		ListView menu = main.findViewById(R.id.activity_main_menu_list);
		ListView list = main.findViewById(R.id.activity_main_lv);
		main.findViewById(R.id.activity_main_ib_menu).performClick();
		assertEquals(View.VISIBLE, main.menuLayout.getVisibility());
		shadowOf(menu).performItemClick(3);
		assertEquals(View.GONE, main.menuLayout.getVisibility());
		assertEquals("Folders", main.menuTitle.getText().toString());
		assertEquals("2 folders", main.countText.getText().toString());
		// The folder order is not fixed, so the Pop folder is found by its path suffix.
		int pop = 0;
		while (!((MusicFolder) FolderStore.folders.get(pop)).getPath().endsWith("Pop/"))
			pop++;
		shadowOf(list).performItemClick(pop);
		assertEquals(5, main.adapter.getMode());
		assertEquals("2 songs", main.countText.getText().toString());
		// Back inside a folder returns to the folder list (mode 3) rather than leaving the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, main.adapter.getMode());
		shadowOf(menu).performItemClick(2);
		assertEquals("Favourites", main.menuTitle.getText().toString());
		assertEquals("0 songs", main.countText.getText().toString());
	}

	@Test
	public void playsTheNextSongByThePlayModeWhenATrackEnds() {
		scanAll();
		MainActivity main = startMain();
		ListView list = main.findViewById(R.id.activity_main_lv);
		// Each song ends within 3.5 s, so after row 1 ends, row 2 plays.
		shadowOf(list).performItemClick(1);
		idle(3500);
		assertEquals(((SongInfo) SongStore.songs.get(2)).getTitle(), main.titleText.getText().toString());
		// In order, nothing follows the last song; repeating all, the first does.
		idle(3500);
		assertEquals(R.drawable.main_btn_play, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());
		main.prefs.edit().putInt("mode", 2).commit();
		shadowOf(list).performItemClick(2);
		idle(3500);
		assertEquals(((SongInfo) SongStore.songs.get(0)).getTitle(), main.titleText.getText().toString());
	}

	/**
	 * Sends the menu broadcast for a song on page 1 and runs the looper so the MenuDialog is
	 * shown. It then taps the chosen entry and returns the newest dialog, which is the one that
	 * entry opened.
	 */
	private Dialog openSongMenu(MainActivity main, String title, int choice) {
		Intent intent = new Intent("com.lanvozo.cmeplayer.action.menu");
		intent.putExtra("com.lanvozo.cmeplayer.intent.page", 1);
		intent.putExtra("com.lanvozo.cmeplayer.intent.position", indexOf(SongStore.songs, title));
		main.sendBroadcast(intent);
		idle(0);
		MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
		menu.findViewById(choice).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void songMenuRemovesDeletesAndShowsInfo() {
		scanAll();
		MainActivity main = startMain();
		InfoDialog info = (InfoDialog) openSongMenu(main, "Evening", R.id.dialog_menu_tv_info);
		assertEquals("Title: Evening", ((TextView) info.findViewById(R.id.dialog_info_name)).getText().toString());
		// Remove only drops the song from the list, so the count falls from 3 to 2.
		openSongMenu(main, "Evening", R.id.dialog_menu_tv_remove);
		assertEquals(-1, indexOf(SongStore.songs, "Evening"));
		assertEquals("2 songs", main.countText.getText().toString());
		String path = ((SongInfo) SongStore.songs.get(indexOf(SongStore.songs, "three"))).getPath();
		DeleteDialog delete = (DeleteDialog) openSongMenu(main, "three", R.id.dialog_menu_tv_delete);
		delete.findViewById(R.id.dialog_delete_btn_positive).performClick();
		// Deleting removes only the chosen file; Pop/two.mp3 is still on disk.
		assertFalse(new File(path).exists());
		assertTrue(new File(music, "Pop/two.mp3").exists());
		// Both are gone from media.db too.
		new MusicScanner(app).syncFolders();
		// Reloading from media.db leaves 3 − 1 removed − 1 deleted = 1 song.
		assertEquals(1, SongStore.songs.size());
	}

	@Test
	public void favouriteActionTogglesAndStoresTheStar() {
		scanAll();
		MainActivity main = startMain();
		Intent intent = new Intent("com.lanvozo.cmeplayer.action.favorite");
		intent.putExtra("com.lanvozo.cmeplayer.intent.page", 1);
		for (String title : new String[] { "three", "Evening" }) {
			intent.putExtra("com.lanvozo.cmeplayer.intent.position", indexOf(SongStore.songs, title));
			main.sendBroadcast(intent);
			idle(0);
		}
		// The star set last comes first in SongSorter, so "Evening" is at 0.
		assertEquals("Evening", ((SongInfo) SongSorter.songs.get(0)).getTitle());
		new MusicScanner(app).syncFolders();
		// Reloading from storage still gives two favourites, so the stars were stored.
		assertEquals(2, SongSorter.songs.size());
		// A second tap takes the star away again.
		intent.putExtra("com.lanvozo.cmeplayer.intent.page", 2);
		intent.putExtra("com.lanvozo.cmeplayer.intent.position", 0);
		main.sendBroadcast(intent);
		idle(0);
		assertEquals(1, SongSorter.songs.size());
	}

	@Test
	public void exitDialogClosesTheAppAndOffersRatingUntilRated() {
		MainActivity main = startMain();
		// Back on the main screen opens the exit dialog. Its neutral button stores "rated", opens
		// the rating link, finishes the activity and stops MediaService.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(main.prefs.getBoolean("rated", false));
		assertEquals("market://details?id=music.mediaplayer.musicplayer",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
		assertEquals(MediaService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A new main screen reads "rated" from the same preferences, so the neutral button is
		// hidden and only the positive button remains to exit.
		main = startMain();
		main.showExitDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anActionWithoutAPageActsOnThePageOfTheSongNowPlaying() {
		scanAll();
		MainActivity main = startMain();
		Intent intent = new Intent("com.lanvozo.cmeplayer.action.favorite");
		// With no page or position extra and nothing played yet, the favourite lands on song 0 of
		// the all-songs list.
		main.sendBroadcast(intent);
		idle(0);
		assertTrue(((SongInfo) SongStore.songs.get(0)).isSelected());
		// Setting the saved mode to a folder page (5) with folder 1 makes the next star go to that
		// folder's first song. The two stars give two favourites, so this is a different song.
		main.savedMode = 5;
		main.selectedFolder = 1;
		main.sendBroadcast(intent);
		idle(0);
		assertTrue(((SongInfo) ((MusicFolder) FolderStore.folders.get(1)).getSongs().get(0)).isSelected());
		assertEquals(2, SongSorter.songs.size());
	}
}
