/*
 * Sets up each Robolectric test the way the launcher does. Static stores are emptied, and the stub
 * music tree is copied into a temporary folder whose path goes into the cmeplayer.music system
 * property. The host is then installed and gives back the MediaService. Subclasses call scanAll to
 * fill the library, startMain to bring up the main screen, and idle to move the paused main looper
 * clock forward so posted work runs.
 */
package com.lanvozo.cmeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.lanvozo.cmeplayer.host.Host;
import com.lanvozo.cmeplayer.model.FolderItem;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.MediaService;
import com.lanvozo.cmeplayer.store.CoverHolder;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;
import com.lanvozo.cmeplayer.util.MusicScanner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host as the launcher sets it up, over a fresh copy of stubs/music, with empty stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The folder is deleted after each test, so tests that delete songs only touch the copy and
	 * never stubs/music.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected Application app;
	protected MediaService service;
	protected File music;

	@Before
	public void setUpHost() throws Exception {
		// These stores are static, so without clearing them a test would start with songs,
		// folders, lyrics or a cover left by an earlier one.
		SongStore.songs.clear();
		SongSorter.songs.clear();
		FolderStore.folders.clear();
		LyricStore.lyricPaths.clear();
		CoverHolder.cover = null;
		music = temp.newFolder("music");
		Path source = Paths.get("stubs/music");
		// The walk lists each folder before its contents, so Files.copy creates a folder as an
		// empty directory before the files inside it are copied. The source root itself is skipped
		// because the music folder already exists.
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator)
				if (!file.equals(source))
					Files.copy(file, music.toPath().resolve(source.relativize(file).toString()));
		}
		System.setProperty("cmeplayer.music", music.getPath());
		app = RuntimeEnvironment.getApplication();
		service = Host.install();
	}

	/**
	 * The library after a scan of every folder, as ScanTask leaves it.
	 */
	protected void scanAll() {
		MusicScanner scanner = new MusicScanner(app);
		List<String> folders = new ArrayList<String>();
		for (Object item : scanner.listMusicFolders())
			folders.add(((FolderItem) item).getPath());
		scanner.scanFolders(folders, null);
		// The stored scan flag is what lets the main screen load the library instead of asking for
		// a first scan, as MainActivityTest shows.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean("scan", true).commit();
	}

	protected MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
		return main;
	}

	protected static int indexOf(List songs, String title) {
		for (int i = 0; i < songs.size(); i++)
			if (((SongInfo) songs.get(i)).getTitle().equals(title))
				return i;
		return -1;
	}

	/**
	 * idleFor moves the main looper clock on by ms and runs every task due by then; idle(0) runs
	 * only what is already due.
	 */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
