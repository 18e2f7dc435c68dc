/*
 * Maps lyric file base names to their paths, filled during folder scans.
 */
package com.lanvozo.cmeplayer.store;

import java.util.HashMap;

public class LyricStore {

	public static final HashMap lyricPaths = new HashMap();

}
