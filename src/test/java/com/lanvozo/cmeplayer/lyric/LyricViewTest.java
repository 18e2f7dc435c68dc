/*
 * Checks that LyricView parses an .lrc file into time-ordered lines and that setTime picks the
 * last line whose time has been reached.
 */
package com.lanvozo.cmeplayer.lyric;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void readsTimeTagsAndShowsTheLineWhoseTimeHasCome() throws Exception {
		File lrc = temp.newFile("song.lrc");
		// Tag-only and untagged lines are dropped. The line with two time tags gives two entries,
		// ordered by time: 1500, 3000 and 62050 ms.
		Files.write(lrc.toPath(), Arrays.asList("[ti:Song]", "no tag here",
				"[00:01.50]One", "[01:02.05][00:03]Two and again"));
		LyricView view = new LyricView(RuntimeEnvironment.getApplication(), null);
		view.setLyric(lrc.getPath());
		assertEquals(3, view.lines.size());
		assertEquals(Arrays.asList(1500, 3000, 62050), Arrays.asList(view.lines.get(0)[0],
				view.lines.get(1)[0], view.lines.get(2)[0]));
		assertEquals("Two and again", view.lines.get(2)[1]);
		view.setTime(1499);
		assertEquals(-1, view.current);
		view.setTime(2999);
		assertEquals(0, view.current);
		view.setTime(70000);
		assertEquals(2, view.current);
		// A song without a lyric has no lines, so the notice shows.
		view.setLyric(null);
		assertTrue(view.lines.isEmpty());
	}
}
