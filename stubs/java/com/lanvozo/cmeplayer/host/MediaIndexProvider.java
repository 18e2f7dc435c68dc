package com.lanvozo.cmeplayer.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media index (the host has none): answers MediaStore's audio query,
 * DISPLAY_NAME and DATA sorted by DISPLAY_NAME, from the audio files found under the music folder
 * that the system property cmeplayer.music names (stubs/music by default).
 */
public class MediaIndexProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args,
			String sortOrder) {
		// The projection, selection, arguments and sortOrder are ignored and every call rescans
		// the folder, unlike the device's MediaStore, which applies them to its index.
		List<File> files = new ArrayList<File>();
		collect(new File(System.getProperty("cmeplayer.music", "stubs/music")), files);
		files.sort(Comparator.comparing(File::getName));
		MatrixCursor cursor = new MatrixCursor(new String[] {
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA });
		for (File file : files)
			cursor.addRow(new Object[] { file.getName(), file.getAbsolutePath() });
		return cursor;
	}

	private static void collect(File folder, List<File> files) {
		File[] children = folder.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory())
				collect(child, files);
			else if (child.getName().matches("(?i).+\\.(mp3|ogg|wav|flac|m4a)"))
				files.add(child);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
