/*
 * PlaybackBinder, taken from the service's onBind, is driven over SongStore.songs while idle
 * advances time. Every listener appends a short string to events, so the tests assert the exact
 * order of titles, stops, whole-second positions, completions and mode changes. The control codes
 * are checked only by their effect: 0 pauses and resumes, 1 and 2 step back and forward, 3 cycles
 * the mode, and 4 then 6 hold and release a rewind.
 */
package com.lanvozo.cmeplayer.service;

import static org.junit.Assert.*;

import android.content.Context;

import com.lanvozo.cmeplayer.AppTest;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.SongStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PlaybackBinderTest extends AppTest {

	PlaybackBinder binder;
	/**
	 * The three-second song.
	 */
	int longest;
	final List<String> events = new ArrayList<String>();

	@Before
	public void bind() {
		scanAll();
		binder = (PlaybackBinder) service.onBind(null);
		binder.addSongInfoListener(info -> events.add(info.getTitle()));
		binder.addPlayStateListener(() -> events.add("stopped"));
		// Integer division gives whole seconds, so a position of 1500 ms is logged as "at 1".
		binder.addPositionListener(position -> events.add("at " + position / 1000));
		binder.addCompletionListener(() -> events.add("main picks"));
		binder.addModeChangeListener(mode -> events.add("mode " + mode));
		longest = indexOf(SongStore.songs, "Morning Light");
	}

	private String title(int position) {
		return ((SongInfo) SongStore.songs.get(position)).getTitle();
	}

	@Test
	public void pausesAndResumes() {
		binder.play(SongStore.songs, longest);
		idle(1500);
		binder.control(0);
		// No position events arrive during the three paused seconds, so the list ends at
		// "stopped".
		idle(3000);
		assertEquals(Arrays.asList(title(longest), "at 0", "at 1", "stopped"), events);
		binder.control(0);
		// Resuming logs the title again, then 1.5 s plus 500 ms of play gives "at 2".
		idle(500);
		// Resumed where it paused, 1.5 s in.
		assertEquals(Arrays.asList(title(longest), "at 2"), events.subList(4, 6));
	}

	@Test
	public void previousAndNextStepThroughTheListAndWrap() {
		binder.play(SongStore.songs, 0);
		// Previous from 0 wraps to index 2, the last, and next from there wraps back to 0 before
		// reaching 1.
		binder.control(1);
		binder.control(2);
		binder.control(2);
		assertEquals(Arrays.asList(title(0), title(2), title(0), title(1)), filterTitles());
	}

	/**
	 * Drops the "at" entries, whose count depends on timing, and keeps every other event in order.
	 */
	private List<String> filterTitles() {
		List<String> titles = new ArrayList<String>();
		for (String event : events)
			if (!event.startsWith("at "))
				titles.add(event);
		return titles;
	}

	@Test
	public void modeButtonCyclesTheFourModesAndStoresThem() {
		for (int i = 0; i < 4; i++)
			binder.control(3);
		assertEquals(Arrays.asList("mode 1", "mode 2", "mode 3", "mode 0"), events);
		binder.control(3);
		// A fifth press moves from mode 0 to 1, and the "settings" preferences hold that 1 under
		// "mode".
		assertEquals(1, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("mode", 0));
	}

	@Test
	public void aTrackEndIsLeftToMainActivityOnlyForTheSongItHandedOver() {
		binder.play(SongStore.songs, 1);
		idle(3500);
		assertEquals(Arrays.asList(title(1), "stopped", "main picks"), filterTitles());
		events.clear();
		// A skipped-to song is followed by the binder itself: in order, then nothing after the last.
		binder.control(2);
		idle(3500);
		// Another 3.5 s gives a following song time to start; none does.
		idle(3500);
		assertEquals(Arrays.asList(title(2), "stopped"), filterTitles());
	}

	@Test
	public void seekingHoldsThePositionUpdatesUntilReleased() {
		binder.play(SongStore.songs, longest);
		binder.startSeek();
		// Cleared after startSeek, so 1.5 s with no events at all shows that position updates are
		// held.
		events.clear();
		idle(1500);
		assertEquals(Arrays.asList(), events);
		binder.seekTo(2000);
		idle(1000);
		assertEquals("at 2", events.get(0));
	}

	@Test
	public void longPressRewindsUntilReleased() {
		binder.play(SongStore.songs, longest);
		idle(2500);
		binder.control(4);
		idle(100);
		// Pressed at 2.5 s and released after 100 ms, the rewind leaves playback under one second,
		// as the next updates read 0 then 1.
		binder.control(6);
		events.clear();
		idle(1500);
		assertEquals(Arrays.asList("at 0", "at 1"), events);
	}

	@Test
	public void nextPositionFollowsThePlayMode() {
		// Taking the first argument as the mode and the second as the position in three songs:
		// mode 0 steps on and gives -1 past the end, 1 repeats, 2 wraps to 0, 3 picks at random.
		assertEquals(2, PlaybackBinder.nextPosition(0, 1, 3));
		assertEquals(-1, PlaybackBinder.nextPosition(0, 2, 3));
		assertEquals(2, PlaybackBinder.nextPosition(1, 2, 3));
		assertEquals(0, PlaybackBinder.nextPosition(2, 2, 3));
		for (int i = 0; i < 20; i++) {
			int random = PlaybackBinder.nextPosition(3, 0, 3);
			assertTrue(random >= 0 && random < 3);
		}
	}
}
