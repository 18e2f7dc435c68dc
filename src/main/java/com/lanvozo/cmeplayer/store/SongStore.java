/*
 * Holds the app-wide list of SongInfo objects that scanFolders reads in.
 */
package com.lanvozo.cmeplayer.store;

import java.util.ArrayList;
import java.util.List;

public class SongStore {

	public static final List songs = new ArrayList();

}
