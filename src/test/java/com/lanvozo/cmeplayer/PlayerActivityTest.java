/*
 * Tests PlayerActivity opened from the main screen's cover. Every test first scans the stubs and
 * starts MainActivity, then opens the player in the same lifecycle order as a real switch between
 * screens. Playback, the play mode and favourites go through the same service and preferences that
 * MainActivity uses, so checks read main.prefs and the shared stores. The tests cover the
 * controls, seeking, the star, lyrics, the menu key, settings, rotation and the volume popup.
 */
package com.lanvozo.cmeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.lanvozo.cmeplayer.c.AboutDialog;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import music.mediaplayer.musicplayer.R;

public class PlayerActivityTest extends AppTest {

	/**
	 * The controller is kept so openPlayer can pause and stop the main screen around the player's
	 * start.
	 */
	ActivityController<MainActivity> mainScreen;
	MainActivity main;
	int longest;

	@Before
	public void playFromTheList() {
		scanAll();
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainScreen.get();
		idle(0);
		// Row of "Morning Light", the 00:03 song, whose title and artist the checks expect.
		longest = indexOf(SongStore.songs, "Morning Light");
	}

	/**
	 * When play is true, "Morning Light" is tapped first. The cover tap records the player intent.
	 * Main is paused before the player is built from that intent and stopped afterwards, the same
	 * order as a real activity switch.
	 */
	private ActivityController<PlayerActivity> openPlayer(boolean play) {
		if (play)
			shadowOf((ListView) main.findViewById(R.id.activity_main_lv)).performItemClick(longest);
		main.coverImage.performClick();
		mainScreen.pause();
		ActivityController<PlayerActivity> player = Robolectric.buildActivity(
				PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		mainScreen.stop();
		idle(0);
		return player;
	}

	private static int resId(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheSongAndItsControlsWork() {
		PlayerActivity player = openPlayer(true).get();
		assertEquals("Morning Light", player.nameText.getText().toString());
		assertEquals("The Tones", player.artistText.getText().toString());
		// The seek bar's range is the song length in ms, shown as 00:03.
		assertEquals("00:03", player.totalTimeText.getText().toString());
		assertEquals(player.musicInfo.getDurationMs(), player.seekBar.getMax());
		player.playButton.performClick();
		assertEquals(R.drawable.player_btn_play_style, resId(player.playButton));
		player.playButton.performClick();
		assertEquals(R.drawable.player_btn_pause_style, resId(player.playButton));
		player.findViewById(R.id.activity_player_ib_next).performClick();
		// Next wraps round the three songs: if longest is 2, (2 + 1) % 3 = 0 plays.
		assertEquals(SongStore.songs.get((longest + 1) % 3), player.musicInfo);
		player.findViewById(R.id.activity_player_ib_previous).performClick();
		assertEquals("Morning Light", player.nameText.getText().toString());
		// The mode button moves from 0 to 1 (repeat one), and the value lands in the "mode"
		// preference that the main screen reads.
		player.modeButton.performClick();
		assertEquals(R.drawable.player_btn_mode_repeat_one_style, resId(player.modeButton));
		assertEquals(1, main.prefs.getInt("mode", 0));

		View previous = player.findViewById(R.id.activity_player_ib_previous);
		// After 1 s of play, the previous button is held for 100 ms and released. Without the
		// rewind, progress would pass 2000 ms, so a value under 1000 shows it went back.
		idle(1000);
		previous.performLongClick();
		idle(100);
		previous.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(1000);
		assertTrue(player.seekBar.getProgress() < 1000);
		// A drag is simulated with start, a new progress and stop. Seeking to 500 and playing 1 s
		// on gives 1500 ms, shown as "00:01".
		player.onStartTrackingTouch(player.seekBar);
		player.seekBar.setProgress(500);
		player.onStopTrackingTouch(player.seekBar);
		idle(1000);
		assertEquals("00:01", player.currentTimeText.getText().toString());
	}

	@Test
	public void theNextSongFollowsWithThePlayerInFront() {
		// Mode 2 is stored before the player opens, so when the song ends the next one starts and
		// the button keeps the pause icon.
		main.prefs.edit().putInt("mode", 2).commit();
		PlayerActivity player = openPlayer(true).get();
		idle(3500);
		assertEquals(SongStore.songs.get((longest + 1) % 3), player.musicInfo);
		assertEquals(R.drawable.player_btn_pause_style, resId(player.playButton));
	}

	@Test
	public void favouriteStarIsStoredAndAnimatedForTheSongShown() {
		PlayerActivity player = openPlayer(true).get();
		// Skipping first makes the shown song differ from longest, so the star must follow
		// musicInfo and not the tapped row.
		player.findViewById(R.id.activity_player_ib_next).performClick();
		player.favoriteButton.performClick();
		assertEquals(View.VISIBLE, player.favoriteIcon.getVisibility());
		// After 1.5 s the star animation has ended, so the icon is gone again.
		idle(1500);
		assertTrue(player.musicInfo.isSelected());
		assertFalse(((SongInfo) SongStore.songs.get(longest)).isSelected());
		assertEquals(View.GONE, player.favoriteIcon.getVisibility());
	}

	@Test
	public void afterTheStarTheNextSongComesFromTheFolderPlaying() {
		main.prefs.edit().putInt("mode", 2).commit();
		ListView list = main.findViewById(R.id.activity_main_lv);
		// Menu row 3 switches the main list to folders, so the next tap picks the Rock folder and
		// the one after plays its first song.
		shadowOf((ListView) main.findViewById(R.id.activity_main_menu_list)).performItemClick(3);
		int rock = 0;
		while (!((MusicFolder) FolderStore.folders.get(rock)).getPath().endsWith("Rock/"))
			rock++;
		shadowOf(list).performItemClick(rock);
		shadowOf(list).performItemClick(0);
		PlayerActivity player = openPlayer(false).get();
		player.favoriteButton.performClick();
		// Rock holds only "three", so with mode 2 the song after the star is "three" again, taken
		// from the folder and not from the all-songs list.
		idle(3500);
		assertEquals("three", player.musicInfo.getTitle());
		assertTrue(player.musicInfo.isSelected());
	}

	@Test
	public void favouriteStarDoesNothingBeforeASongPlays() {
		// No row is tapped, so there is no song for the star to mark.
		PlayerActivity player = openPlayer(false).get();
		player.favoriteButton.performClick();
		idle(0);
		assertTrue(SongSorter.songs.isEmpty());
		assertEquals(View.GONE, player.favoriteIcon.getVisibility());
	}

	@Test
	public void coverFlipsAndTheLyricFollowsTheSong() {
		PlayerActivity player = openPlayer(true).get();
		idle(1500);
		assertEquals(R.drawable.player_cover_default,
				shadowOf(player.coverImage.getDrawable()).getCreatedFromResId());
		// The lyric view's private line index is read by reflection. A value above 0 means it has
		// moved past the first line in step with playback.
		assertTrue((int) ReflectionHelpers.getField(player.lyricView, "current") > 0);
	}

	@Test
	public void menuKeyOpensTheMenuAndItsItems() {
		PlayerActivity player = openPlayer(false).get();
		// The menu key shows the menu. Each item hides it again, and 600 ms lets it close before
		// the next key press.
		player.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(player.menuButton.isShown());
		player.findViewById(R.id.activity_player_ib_menu_info).performClick();
		idle(600);
		// With no song playing, info only shows a toast.
		assertEquals("No song is playing", ShadowToast.getTextOfLatestToast());
		assertFalse(player.menuButton.isShown());
		player.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(600);
		player.findViewById(R.id.activity_player_ib_menu_about).performClick();
		idle(600);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		player.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(600);
		player.findViewById(R.id.activity_player_ib_menu_setting).performClick();
		idle(600);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		player.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(600);
		player.findViewById(R.id.activity_player_ib_menu_exit).performClick();
		idle(600);
		// Exit finishes the player and leaves an exit AlertDialog showing.
		assertTrue(player.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(((android.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void settingsAreAppliedWhenThePlayerComesBack() {
		ActivityController<PlayerActivity> player = openPlayer(false);
		// The player is stopped while SettingActivity runs, so the new settings must be applied
		// when it restarts.
		player.pause().stop();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.skinContainer.getChildAt(2).performClick();
		setting.lyricContainer.getChildAt(1).performClick();
		// The chosen skin becomes disabled and the earlier choice becomes enabled again.
		assertFalse(setting.skinContainer.getChildAt(2).isEnabled());
		assertTrue(setting.skinContainer.getChildAt(0).isEnabled());
		setting.findViewById(R.id.activity_setting_ib_return).performClick();
		player.restart().start().resume();
		// Skin 2 maps to skin_bg3, and lyric colour 1 to opaque-ish red, argb(250, 255, 0, 0).
		assertEquals(R.drawable.skin_bg3, shadowOf(player.get().findViewById(R.id.activity_player_skin)
				.getBackground()).getCreatedFromResId());
		assertEquals(Color.argb(250, 255, 0, 0),
				(int) ReflectionHelpers.getField(player.get().lyricView, "highlightColor"));
	}

	@Test
	public void rotatesToTheLandscapeLayoutAndBack() {
		ActivityController<PlayerActivity> controller = openPlayer(true);
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same activity object keeps running and swaps layouts, so its view fields now point
		// at the landscape views.
		controller.configurationChange(landscape);
		idle(0);
		PlayerActivity player = controller.get();
		assertEquals(R.id.activity_player_landscape_tv_list, player.nameText.getId());
		assertEquals("Morning Light", player.nameText.getText().toString());
		assertEquals(R.drawable.player_landscape_btn_pause_style,
				shadowOf(player.playButton.getBackground()).getCreatedFromResId());
		player.playButton.performClick();
		assertEquals(R.drawable.player_landscape_btn_play_style,
				shadowOf(player.playButton.getBackground()).getCreatedFromResId());
		// After 3 s the landscape name line shows the artist instead of the title.
		idle(3000);
		assertEquals("The Tones", player.nameText.getText().toString());
		Bitmap cover = ((BitmapDrawable) player.coverImage.getDrawable()).getBitmap();
		assertEquals(360, cover.getHeight());

		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(portrait);
		idle(0);
		// Turning back swaps the fields to the portrait views, with the title still shown.
		assertEquals(R.id.activity_player_tv_name, player.nameText.getId());
		assertEquals("Morning Light", player.nameText.getText().toString());
	}

	@Test
	public void coverOpensTheVolumeBarThatTheVolumeKeysMove() {
		PlayerActivity player = openPlayer(false).get();
		// Tapping the player cover opens the volume popup. Volume up then moves its bar by exactly
		// one step.
		player.coverImage.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		SeekBar volume = popup.getContentView().findViewById(R.id.pupup_volume_seek);
		int level = volume.getProgress();
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(level + 1, volume.getProgress());
	}
}
