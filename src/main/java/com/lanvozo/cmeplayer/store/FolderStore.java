/*
 * Keeps one app-wide list of MusicFolder entries, which scanFolders adds to.
 */
package com.lanvozo.cmeplayer.store;

import java.util.ArrayList;
import java.util.List;

public class FolderStore {

	public static final List folders = new ArrayList();

}
