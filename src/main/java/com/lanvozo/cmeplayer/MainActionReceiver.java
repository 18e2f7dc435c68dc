/*
 * Reacts to app broadcasts aimed at the main screen. An exit action opens the exit dialog, and a
 * scan action reloads the list in mode 1. Any other action looks up a song from the page and
 * position extras. For that song, a menu action opens a MenuDialog titled with the song, and a
 * favorite action toggles its favorite flag both in SongSorter.songs and through MediaDao. In
 * every case the song's path becomes the activity's current path.
 */
package com.lanvozo.cmeplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvozo.cmeplayer.c.MenuDialog;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.b.MediaDao;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;

import music.mediaplayer.musicplayer.R;

class MainActionReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (action.equals("com.lanvozo.cmeplayer.action.exit"))
				activity.showExitDialog();
			else if (action.equals("com.lanvozo.cmeplayer.action.scan")) {
				// The adapter may not exist yet, and then the rescan refresh is skipped.
				if (activity.adapter != null) {
					activity.adapter.setMode(1);
					activity.showCount(R.string.main_music_number);
				}
			} else {
				// If there is no page extra, the last saved mode is used. A saved mode of 0 falls
				// back to page 1.
				activity.currentPage = intent.getIntExtra(
						"com.lanvozo.cmeplayer.intent.page",
						activity.savedMode == 0 ? 1 : activity.savedMode);
				activity.position = intent.getIntExtra(
						"com.lanvozo.cmeplayer.intent.position", 0);

				SongInfo info = null;
				// 1：全部歌曲；2：收藏；5：文件夹内歌曲
				switch (activity.currentPage) {
				case 1:
					info = (SongInfo) SongStore.songs.get(activity.position);
					break;
				case 2:
					info = (SongInfo) SongSorter.songs.get(activity.position);
					break;
				case 5:
					// Page 5 reads from the folder at selectedFolder, so that index must already
					// be set before such a broadcast arrives.
					info = (SongInfo) ((MusicFolder) FolderStore.folders
							.get(activity.selectedFolder)).getSongs().get(
							activity.position);
					break;
				}
				// Pages other than 1, 2 and 5 leave info null, and then nothing below runs.
				if (info != null) {
					if (action.equals("com.lanvozo.cmeplayer.action.menu")) {
						MenuDialog dialog = new MenuDialog(activity);
						dialog.setOnResultListener(activity);
						dialog.show();
						dialog.setMenuTitle(info.getTitle());
					} else if (action.equals("com.lanvozo.cmeplayer.action.favorite")) {
						// This is a toggle. A favorited song is removed from SongSorter.songs.
						// Otherwise it is added and the list is sorted again.
						if (info.isSelected()) {
							info.setSelected(false);
							SongSorter.songs.remove(info);
						} else {
							info.setSelected(true);
							SongSorter.songs.add(info);
							SongSorter.sortSongs();
						}
						// The new state is written through a new MediaDao, which is closed right
						// after the write.
						MediaDao dao = new MediaDao(activity
								.getApplicationContext());
						dao.setFavorite(info.getTitle(), info.isSelected());
						dao.close();
						// Applying the current mode again refreshes the shown list and count after
						// the change.
						activity.adapter.setMode(activity.adapter.getMode());
						activity.showCount(R.string.main_music_number);
					}
					// The path is set for every resolved song, including actions that are neither
					// menu nor favorite.
					activity.currentPath = info.getPath();
				}
			}
		}
	}

}
