/*
 * Exercises MediaDao straight against the app database. Songs are stored and matched by file and
 * folder, stars are set by name, and rows are deleted by path. Lyrics are cleared and re-added.
 * loadFolders then fills SongStore, SongSorter, FolderStore and LyricStore from the tables. A
 * second test checks that MediaDbHelper.onUpgrade leaves empty tables that work again.
 */
package com.lanvozo.cmeplayer.b;

import static org.junit.Assert.*;

import com.lanvozo.cmeplayer.model.FolderItem;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDaoTest {

	/**
	 * The path is built as folder + file + ".mp3"; the song is not a favourite and the other
	 * fields are fixed.
	 */
	private static void insert(MediaDao dao, String file, String name, String folder) {
		dao.insertMusic(file, name, folder + file + ".mp3", folder, false, "00:01", "1KB",
				"artist", "mp3", "album", "year", "mono", "genre", "8", "8000");
	}

	@Test
	public void storesMatchAndReloadSongsByTheirKeys() {
		MediaDao dao = new MediaDao(RuntimeEnvironment.getApplication());
		insert(dao, "a", "Same", "/m/one/");
		insert(dao, "b", "Same", "/m/two/");
		insert(dao, "c", "Other", "/m/two/");
		assertTrue(dao.hasMusic("a", "/m/one/"));
		// The same file name in another folder does not match.
		assertFalse(dao.hasMusic("a", "/m/two/"));
		// The star is stored by name, in every folder.
		assertEquals(2, dao.setFavorite("Same", true));
		// The returned count is the number of rows deleted by that path.
		assertEquals(1, dao.deleteByPath("/m/two/c.mp3"));
		dao.insertLyric("a", "/m/one/a.lrc");
		dao.clearLyrics();
		dao.insertLyric("b", "/m/two/b.lrc");

		// /m/empty/ has no songs and is not kept, so /m/two/ ends up at index 1. The two songs
		// left are a and b, both starred through "Same".
		dao.loadFolders(Arrays.asList(new FolderItem("/m/one/", true), new FolderItem("/m/empty/", true),
				new FolderItem("/m/two/", true)));
		dao.close();
		assertEquals(2, SongStore.songs.size());
		assertEquals(2, SongSorter.songs.size());
		assertEquals(2, FolderStore.folders.size());
		assertEquals("/m/two/", ((MusicFolder) FolderStore.folders.get(1)).getPath());
		assertEquals(1, LyricStore.lyricPaths.size());
		assertEquals("/m/two/b.lrc", LyricStore.lyricPaths.get("b"));
	}

	@Test
	public void aNewSchemaVersionLeavesEmptyTablesToFill() {
		MediaDbHelper helper = new MediaDbHelper(RuntimeEnvironment.getApplication());
		MediaDao dao = new MediaDao(RuntimeEnvironment.getApplication());
		insert(dao, "a", "Song", "/m/one/");
		// Dropping to a new version removes the song, and the same DAO can then insert into the
		// new tables.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();
		assertFalse(dao.hasMusic("a", "/m/one/"));
		insert(dao, "a", "Song", "/m/one/");
		dao.insertLyric("a", "/m/one/a.lrc");
		assertTrue(dao.hasMusic("a", "/m/one/"));
		dao.close();
	}
}
