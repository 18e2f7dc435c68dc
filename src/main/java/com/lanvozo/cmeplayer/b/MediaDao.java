/*
 * Stores scanned songs and lyric file locations in the SQLite database opened through
 * MediaDbHelper, and rebuilds the app's in-memory lists from it. The constructor opens one
 * writable connection that every method shares until close() releases it. Songs are added with
 * insertMusic, and hasMusic tests for an existing file and folder pair. Lyrics are recorded with
 * insertLyric. loadFolders refills SongStore, FolderStore, SongSorter and LyricStore from the
 * stored rows for a given set of folders.
 */
package com.lanvozo.cmeplayer.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvozo.cmeplayer.model.FolderItem;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;

import java.util.ArrayList;
import java.util.List;

public class MediaDao {

	private MediaDbHelper helper;
	/**
	 * Single writable connection shared by all methods; close() sets it to null, so no other
	 * method may be called afterwards.
	 */
	private SQLiteDatabase database;

	public MediaDao(Context context) {
		helper = new MediaDbHelper(context);
		database = helper.getWritableDatabase();
	}

	public void close() {
		database.close();
		database = null;
	}

	/**
	 * True when at least one row matches both the file name and the folder exactly; the cursor is
	 * closed before returning.
	 */
	public boolean hasMusic(String file, String folder) {
		Cursor cur = database.query("music", null, "file=? AND folder=?", new String[] { file, folder }, null, null, null);
		boolean exists = cur.getCount() > 0;
		cur.close();
		return exists;
	}

	/**
	 * Adds one song row, storing favorite as 1 or 0 and every other field as text, and returns the
	 * new row id or -1 if SQLite rejects the insert. No duplicate check happens here; hasMusic is
	 * the way to test for an existing file and folder pair first.
	 */
	public long insertMusic(String file, String name, String path, String folder, boolean favorite, String time, String size, String artist, String format,
			String album, String years, String channels, String genre, String kbps, String hz) {
		ContentValues cvs = new ContentValues();
		cvs.put("file", file);
		cvs.put("name", name);
		cvs.put("path", path);
		cvs.put("folder", folder);
		cvs.put("favorite", favorite ? 1 : 0);
		cvs.put("time", time);
		cvs.put("size", size);
		cvs.put("artist", artist);
		cvs.put("format", format);
		cvs.put("album", album);
		cvs.put("years", years);
		cvs.put("channels", channels);
		cvs.put("genre", genre);
		cvs.put("kbps", kbps);
		cvs.put("hz", hz);
		return database.insert("music", "file", cvs);
	}

	/**
	 * Matches on the name column, not on path, so every row sharing that title, in any folder,
	 * gets the same flag; returns how many rows changed.
	 */
	public int setFavorite(String songName, boolean selected) {
		ContentValues cvs = new ContentValues();
		cvs.put("favorite", selected ? 1 : 0);
		return database.update("music", cvs, "name=?", new String[] { songName });
	}

	/**
	 * Removes every row with this exact path and returns the count, 0 when nothing matched.
	 */
	public int deleteByPath(String path) {
		return database.delete("music", "path=?", new String[] { path });
	}

	/**
	 * Empties the lyric table and resets its AUTOINCREMENT counter in sqlite_sequence so the next
	 * inserted id starts again at 1; any SQL error is printed and swallowed.
	 */
	public void clearLyrics() {
		try {
			database.execSQL("delete from lyric;");
			database.execSQL("update sqlite_sequence set seq=0 where name='lyric';");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long insertLyric(String fileName, String path) {
		ContentValues values = new ContentValues();
		values.put("file", fileName);
		values.put("path", path);
		return database.insert("lyric", "file", values);
	}

	/**
	 * All four stores are cleared first, so afterwards they hold only songs from the given folders
	 * plus every lyric row. The list is raw and each element is cast to FolderItem. For example,
	 * with folders A and B where only A has rows, FolderStore ends with one MusicFolder for A,
	 * SongStore holds A's songs, and SongSorter holds just those with favorite 1.
	 */
	public void loadFolders(List folders) {
		SongStore.songs.clear();
		FolderStore.folders.clear();
		SongSorter.songs.clear();
		LyricStore.lyricPaths.clear();
		int count = folders.size();
		for (int i = 0; i < count; ++i) {
			FolderItem folderItem = (FolderItem) folders.get(i);
			String folderPath = folderItem.getPath();
			// Exact string match on the folder column, so the FolderItem path must be spelled
			// exactly as it was stored by insertMusic.
			Cursor cursor = database.rawQuery("SELECT * FROM music WHERE folder=?", new String[] { folderPath });
			List<SongInfo> songs = new ArrayList<SongInfo>();
			if (cursor != null) {
				// Folders without stored songs are skipped entirely rather than added as empty
				// MusicFolder entries.
				if (cursor.getCount() > 0) {
					MusicFolder folder = new MusicFolder();
					while (cursor.moveToNext()) {
						SongInfo info = new SongInfo();
						String file = cursor.getString(cursor.getColumnIndex("file"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						String path = cursor.getString(cursor.getColumnIndex("path"));
						int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
						String time = cursor.getString(cursor.getColumnIndex("time"));
						String size = cursor.getString(cursor.getColumnIndex("size"));
						String artist = cursor.getString(cursor.getColumnIndex("artist"));
						String format = cursor.getString(cursor.getColumnIndex("format"));
						String album = cursor.getString(cursor.getColumnIndex("album"));
						String years = cursor.getString(cursor.getColumnIndex("years"));
						String channels = cursor.getString(cursor.getColumnIndex("channels"));
						String genre = cursor.getString(cursor.getColumnIndex("genre"));
						String kbps = cursor.getString(cursor.getColumnIndex("kbps"));
						String hz = cursor.getString(cursor.getColumnIndex("hz"));
						info.setFileName(file);
						info.setTitle(name);
						info.setPath(path);
						info.setSelected(favorite == 1);
						info.setDuration(time);
						info.setSize(size);
						info.setArtist(artist);
						info.setFormat(format);
						info.setAlbum(album);
						info.setYear(years);
						info.setChannels(channels);
						info.setGenre(genre);
						info.setBitRate(kbps);
						info.setSampleRate(hz);
						// The same SongInfo object goes into the global list, the folder list and,
						// for favorites, SongSorter, so a change to one instance shows in all of
						// them.
						SongStore.songs.add(info);
						songs.add(info);
						if (favorite == 1) {
							SongSorter.songs.add(info);
						}
					}
					folder.setPath(folderPath);
					folder.setSongs(songs);
					FolderStore.folders.add(folder);
				}
				cursor.close();
			}
		}
		// Lyric rows are read after all folders and are not filtered by folder; each row maps a
		// file name to its lyric path.
		Cursor cursor = database.rawQuery("SELECT * FROM lyric", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String file = cursor.getString(cursor.getColumnIndex("file"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					LyricStore.lyricPaths.put(file, path);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
