/*
 * Tests the scan path: picking folders in ScanActivity and scanning on a background thread. It
 * checks the results reaching the main screen, and reading ID3v2 and ID3v1 tags including Unicode
 * and GB2312 text. It also covers listing folders, skipping known songs and missing folders on a
 * rescan, and the Formats helpers. The stub library has Pop with two songs and a one.lrc lyric,
 * and Rock with the untagged "three".
 */
package com.lanvozo.cmeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.cmeplayer.a.ScanListAdapter;
import com.lanvozo.cmeplayer.model.FolderItem;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.store.SongStore;
import com.lanvozo.cmeplayer.util.Formats;
import com.lanvozo.cmeplayer.util.MusicScanner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.junit.Test;
import org.robolectric.Robolectric;

import music.mediaplayer.musicplayer.R;

public class ScanTest extends AppTest {

	@Test
	public void scansTheTickedFoldersFromTheMainScreen() throws Exception {
		MainActivity main = startMain();
		ListView menu = main.findViewById(R.id.activity_main_menu_list);
		// Menu row 3 closes the menu, then row 0 starts ScanActivity, which is built from the
		// recorded intent.
		shadowOf(menu).performItemClick(3);
		shadowOf(menu).performItemClick(0);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView folders = scan.findViewById(R.id.activity_scan_lv);
		TextView first = folders.getChildAt(0).findViewById(R.id.adapter_scan_item_tv);
		// Folder rows are not in a fixed order, so the Rock row is found by its text before being
		// unticked.
		int rock = first.getText().toString().endsWith("Rock/") ? 0 : 1;
		CheckBox box = folders.getChildAt(rock).findViewById(R.id.adapter_scan_item_cb);
		assertTrue(box.isChecked());
		box.performClick();

		scan.scanButton.performClick();
		// Back is consumed while the scan runs, so the screen stays open.
		assertTrue(scan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Polls for at most 500 × 10 ms = 5 s. Each round runs the main looper so progress
		// messages from the scan thread are handled.
		for (int i = 0; i < 500 && !scan.idle; i++) {
			Thread.sleep(10);
			idle(0);
		}
		assertEquals("Scan finished: 2 new songs",
				((TextView) scan.findViewById(R.id.activity_scan_text)).getText().toString());
		assertEquals("Finished", scan.scanButton.getText().toString());
		// Rock was unticked, so "three" is absent and only the two Pop songs are new.
		assertEquals(-1, indexOf(SongStore.songs, "three"));
		assertTrue(LyricStore.lyricPaths.containsKey("one"));

		scan.findViewById(R.id.activity_scan_ib_return).performClick();
		idle(0);
		assertTrue(scan.isFinishing());
		// Returning finishes the scan screen and leaves main in mode 1 with the two new songs. A
		// fresh main screen also shows them, so they were stored.
		assertEquals(1, main.adapter.getMode());
		assertEquals("2 songs", main.countText.getText().toString());
		main.finish();
		assertEquals("2 songs", startMain().countText.getText().toString());
	}

	@Test
	public void aRecycledRowTicksTheFolderItShows() {
		ScanListAdapter adapter = new ScanListAdapter(app, Arrays.asList(new FolderItem("/a/", true),
				new FolderItem("/b/", true)));
		View row = adapter.getView(0, null, null);
		// Row 0's view is recycled for row 1, so the click must untick /b/, the folder that row
		// now shows, and leave /a/ ticked.
		adapter.getView(1, row, null).findViewById(R.id.adapter_scan_item_cb).performClick();
		assertEquals(Arrays.asList("/a/"), adapter.getSelectedItems());
	}

	private static SongInfo song(String title) {
		// A missing title gives get(-1), which throws and fails the test.
		return (SongInfo) SongStore.songs.get(indexOf(SongStore.songs, title));
	}

	@Test
	public void readsId3v2AndId3v1TagsAndFallsBackWithoutOne() {
		scanAll();
		SongInfo tagged = song("Morning Light");
		assertEquals("The Tones", tagged.getArtist());
		assertEquals("Album: Demo Tapes", tagged.getAlbum());
		assertEquals("Year: 2020", tagged.getYear());
		assertEquals("00:03", tagged.getDuration());
		SongInfo v1 = song("Evening");
		assertEquals("Sine Band", v1.getArtist());
		assertEquals("Genre: Rock", v1.getGenre());
		SongInfo bare = song("three");
		// "three" has no tag, so every field falls back to its unknown text.
		assertEquals("Unknown artist", bare.getArtist());
		assertEquals("Album: unknown", bare.getAlbum());
		assertEquals("Year: unknown", bare.getYear());
		assertEquals("Genre: unknown", bare.getGenre());
		assertTrue(((String) LyricStore.lyricPaths.get("one")).endsWith("Pop/one.lrc"));
	}

	@Test
	public void keepsUnicodeId3v2TextAndDecodesGb2312FromLatin1Frames() throws Exception {
		File folder = new File(music, "Night");
		folder.mkdir();
		// GB2312 bytes are read back as ISO-8859-1 characters, the way a Latin-1 tag frame holds
		// them.
		String gb2312 = new String("歌曲".getBytes("GB2312"), "ISO-8859-1");
		for (String title : new String[] { "Café 夜曲", "Café 夜曲 v1", gb2312 }) {
			// Files are named by title length (7, 10 and 4 characters), so the three copies never
			// clash.
			File file = new File(folder, title.length() + ".mp3");
			Files.copy(new File(music, "Pop/one.mp3").toPath(), file.toPath());
			MP3File mp3 = (MP3File) AudioFileIO.read(file);
			mp3.getID3v2Tag().setField(FieldKey.TITLE, title);
			if (title.endsWith("v1"))
				mp3.setID3v1Tag(new ID3v1Tag());
			mp3.commit();
		}
		new MusicScanner(app).scanFolders(Arrays.asList(folder.getPath() + "/"), null);
		assertTrue(indexOf(SongStore.songs, "Café 夜曲") >= 0);
		assertTrue(indexOf(SongStore.songs, "Café 夜曲 v1") >= 0);
		assertTrue(indexOf(SongStore.songs, "歌曲") >= 0);
	}

	@Test
	public void offersEachFolderOnceAndAParentListedAfterItsSubfolder() throws Exception {
		// A subfolder with its own song must be listed before its parent, and every folder only
		// once.
		new File(music, "Pop/Live").mkdir();
		Files.copy(new File(music, "Pop/two.mp3").toPath(), new File(music, "Pop/Live/a.mp3").toPath());
		List<String> folders = new ArrayList<String>();
		for (Object item : new MusicScanner(app).listMusicFolders())
			folders.add(((FolderItem) item).getPath());
		assertEquals(Arrays.asList(music + "/Pop/Live/", music + "/Pop/", music + "/Rock/"), folders);
	}

	@Test
	public void aSecondScanSkipsKnownSongsAndMissingFolders() {
		scanAll();
		List<String> messages = new ArrayList<String>();
		// Collects each message the scan posts, in order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.obj.toString());
			}
		};
		new MusicScanner(app).scanFolders(Arrays.asList(music.getPath() + "/Rock/",
				music.getPath() + "/None/"), handler);
		idle(0);
		// Only the name of the known song is reported, and the missing folder adds nothing, so the
		// count of new songs stays 0.
		assertEquals(Arrays.asList("three", "Scan finished: 0 new songs"), messages);
		assertEquals(3, SongStore.songs.size());
		new MusicScanner(app).syncFolders();
		assertEquals(3, SongStore.songs.size());
	}

	@Test
	public void formatsDurationsSizesAndGb2312Tags() throws Exception {
		assertEquals("00:00", Formats.formatDuration(0));
		// 3725000 ms is 1 h 2 min 5 s; the hours drop out and "02:05" remains.
		assertEquals("02:05", Formats.formatDuration(3725000));
		assertEquals(".00B", Formats.formatSize(0));
		// 1536 / 1024 = 1.5 gives "1.50KB"; 2097152 is 2 × 1024², giving "2.00MB". Zero bytes
		// shows no leading digit.
		assertEquals("1.50KB", Formats.formatSize(1536));
		assertEquals("2.00MB", Formats.formatSize(2097152));
		assertEquals("1.00GB", Formats.formatSize(1073741824));
		assertEquals("歌曲", Formats.decodeGb2312(new String("歌曲".getBytes("GB2312"), "ISO-8859-1")));
	}
}
