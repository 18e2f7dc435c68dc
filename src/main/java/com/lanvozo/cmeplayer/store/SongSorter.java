/*
 * Holds a static song list and sorts it in place by title, using SongInfo's collator-based
 * compare.
 */
package com.lanvozo.cmeplayer.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lanvozo.cmeplayer.model.SongInfo;

public class SongSorter {

	public static final List songs = new ArrayList();

	public static void sortSongs() {
		Collections.sort(songs, new SongInfo());
	}

}
