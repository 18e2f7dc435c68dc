/*
 * Finds music on the device and loads it into the app's database and shared stores.
 * listMusicFolders asks the MediaStore for every folder holding audio, and syncFolders hands that
 * list to MediaDao.loadFolders. scanFolders walks each given folder and reads new MP3s through
 * readSongInfo, which uses jaudiotagger for header and tag fields. It records them with MediaDao
 * and in SongStore and FolderStore, registers .lrc files, and reports progress through an optional
 * Handler. Each public scan method opens its own MediaDao in the database field and closes it
 * before returning.
 */
package com.lanvozo.cmeplayer.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.lanvozo.cmeplayer.b.MediaDao;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.store.SongStore;
import com.lanvozo.cmeplayer.model.FolderItem;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.mediaplayer.musicplayer.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.valuepair.TextEncoding;

public class MusicScanner {

	/**
	 * Reassigned by scanFolders and syncFolders and closed at the end of each, so it holds an open
	 * MediaDao only during those calls.
	 */
	private MediaDao database;
	private Context context;

	public MusicScanner(Context context) {
		this.context = context;
	}

	/**
	 * Always returns a SongInfo, but its title stays null when the file is missing or reading
	 * fails before a tag branch sets it; scanFolders uses that null to drop the file. Header-based
	 * fields set before a failure remain filled.
	 */
	private SongInfo readSongInfo(String fileName, String path) {
		File file = new File(path);
		SongInfo song = new SongInfo();
		if (file.exists()) {
			try {
				MP3File mp3 = (MP3File) AudioFileIO.read(file);
				MP3AudioHeader header = mp3.getMP3AudioHeader();
				song.setFileName(fileName);
				// formatDuration divides by 1000 first, so this product only restores its unit; a
				// track length of 185 becomes 185000 and then '03:05'.
				song.setDuration(Formats.formatDuration(header.getTrackLength() * 1000));
				song.setSize(Formats.formatSize(file.length()));
				song.setPath(path);
				song.setFormat(context.getResources().getString(R.string.music_info_Format) + header.getEncodingType());
				// 'Joint Stereo' gets its own fixed label; any other channel text is shown after a
				// generic prefix.
				if (header.getChannels().equals("Joint Stereo")) {
					song.setChannels(context.getResources().getString(R.string.music_info_channelstereo));
				} else {
					song.setChannels(context.getResources().getString(R.string.music_info_channel) + header.getChannels());
				}
				song.setBitRate(context.getResources().getString(R.string.music_info_kbps) + header.getBitRate() + "Kbps");
				song.setSampleRate(context.getResources().getString(R.string.music_info_samplerate) + header.getSampleRate() + "Hz");
				Tag tag;
				// getTag() gives the ID3v2 tag when both tags exist, so its fields are read then.
				if (mp3.hasID3v1Tag()) {
					tag = mp3.getTag();
					// Each field sits in its own try, so a missing key only falls back for that
					// field and the rest are still read.
					try {
						String s = tag.getFirst(FieldKey.TITLE);
						// A null or empty title falls back to the file's base name, the same value
						// used when the key is missing.
						if (s != null && !s.equals("")) {
							// Tag text read as ISO-8859-1 is re-decoded through decodeGb2312.
							song.setTitle(decodeText(tag, FieldKey.TITLE, s));
						} else {
							song.setTitle(fileName);
						}
					} catch (KeyNotFoundException kex) {
						song.setTitle(fileName);
					}
					try {
						// Artist is stored without a label prefix, unlike album, year and genre
						// below, and falls back to a 'no artist' resource string.
						String s = tag.getFirst(FieldKey.ARTIST);
						if (s != null && !s.equals("")) {
							song.setArtist(decodeText(tag, FieldKey.ARTIST, s));
						} else {
							song.setArtist(context.getResources().getString(R.string.music_info_noartist));
						}
					} catch (KeyNotFoundException kex) {
						song.setArtist(context.getResources().getString(R.string.music_info_noartist));
					}
					try {
						String s = tag.getFirst(FieldKey.ALBUM);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.ALBUM, s);
							// Album, year and genre keep the decoded value behind a label string,
							// while their fallbacks use a whole 'none' string instead.
							song.setAlbum(context.getResources().getString(R.string.music_info_album) + s);
						} else {
							song.setAlbum(context.getResources().getString(R.string.music_info_noalbum));
						}
					} catch (KeyNotFoundException kex) {
						song.setAlbum(context.getResources().getString(R.string.music_info_noalbum));
					}
					try {
						String s = tag.getFirst(FieldKey.YEAR);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.YEAR, s);
							song.setYear(context.getResources().getString(R.string.music_info_year) + s);
						} else {
							song.setYear(context.getResources().getString(R.string.music_info_noyear));
						}
					} catch (KeyNotFoundException kex) {
						song.setYear(context.getResources().getString(R.string.music_info_noyear));
					}
					try {
						String s = tag.getFirst(FieldKey.GENRE);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.GENRE, s);
							song.setGenre(context.getResources().getString(R.string.music_info_genre) + s);
						} else {
							song.setGenre(context.getResources().getString(R.string.music_info_nogenre));
						}
					} catch (KeyNotFoundException kex) {
						song.setGenre(context.getResources().getString(R.string.music_info_nogenre));
					}
				} else if (mp3.hasID3v2Tag()) {
					// Same field-by-field reading as the branch above, here from the ID3v2 tag
					// because no ID3v1 tag exists.
					tag = mp3.getID3v2Tag();
					try {
						String s = tag.getFirst(FieldKey.TITLE);
						if (s != null && !s.equals("")) {
							song.setTitle(decodeText(tag, FieldKey.TITLE, s));
						} else {
							song.setTitle(fileName);
						}
					} catch (KeyNotFoundException kex) {
						song.setTitle(fileName);
					}
					try {
						String s = tag.getFirst(FieldKey.ARTIST);
						if (s != null && !s.equals("")) {
							song.setArtist(decodeText(tag, FieldKey.ARTIST, s));
						} else {
							song.setArtist(context.getResources().getString(R.string.music_info_noartist));
						}
					} catch (KeyNotFoundException kex) {
						song.setArtist(context.getResources().getString(R.string.music_info_noartist));
					}
					try {
						String s = tag.getFirst(FieldKey.ALBUM);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.ALBUM, s);
							song.setAlbum(context.getResources().getString(R.string.music_info_album) + s);
						} else {
							song.setAlbum(context.getResources().getString(R.string.music_info_noalbum));
						}
					} catch (KeyNotFoundException kex) {
						song.setAlbum(context.getResources().getString(R.string.music_info_noalbum));
					}
					try {
						String s = tag.getFirst(FieldKey.YEAR);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.YEAR, s);
							song.setYear(context.getResources().getString(R.string.music_info_year) + s);
						} else {
							song.setYear(context.getResources().getString(R.string.music_info_noyear));
						}
					} catch (KeyNotFoundException kex) {
						song.setYear(context.getResources().getString(R.string.music_info_noyear));
					}
					try {
						String s = tag.getFirst(FieldKey.GENRE);
						if (s != null && !s.equals("")) {
							s = decodeText(tag, FieldKey.GENRE, s);
							song.setGenre(context.getResources().getString(R.string.music_info_genre) + s);
						} else {
							song.setGenre(context.getResources().getString(R.string.music_info_nogenre));
						}
					} catch (KeyNotFoundException kex) {
						song.setGenre(context.getResources().getString(R.string.music_info_nogenre));
					}
				} else {
					// A readable file with no tag still gets a title from its file name, so
					// scanFolders keeps it.
					song.setTitle(fileName);
					song.setArtist(context.getResources().getString(R.string.music_info_noartist));
					song.setAlbum(context.getResources().getString(R.string.music_info_noalbum));
					song.setYear(context.getResources().getString(R.string.music_info_noyear));
					song.setGenre(context.getResources().getString(R.string.music_info_nogenre));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return song;
	}

	/**
	 * ID3v1 text and ID3v2 frames in ISO-8859-1 hold the file's bytes one per char, which may be
	 * GB2312. ID3v2 frames in a Unicode encoding are already decoded and are kept as read.
	 */
	private static String decodeText(Tag tag, FieldKey key, String s) {
		// Fetches the same first field that getFirst read s from, to learn how it was encoded.
		TagField field = tag.getFirstField(key);
		// Fields that are not ID3v2 frames, including ID3v1 fields and a null result, fall through
		// to the GB2312 re-decode.
		if (field instanceof AbstractID3v2Frame && ((AbstractID3v2Frame) field).getBody().getTextEncoding() != TextEncoding.ISO_8859_1) {
			return s;
		}
		return Formats.decodeGb2312(s);
	}

	/**
	 * Returns one FolderItem per distinct folder, each marked checked, in order of first
	 * appearance when rows are sorted by display name.
	 */
	public List listMusicFolders() {
		List folderList = new ArrayList();
		// Holds the plain folder strings so duplicates can be found with contains; FolderItem has
		// no equals, so the item list could not serve for this.
		List found = new ArrayList();
		String cols[] = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Audio.Media.DISPLAY_NAME);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			// Removing the display name from the full path leaves the folder with its trailing
			// separator; '/sdcard/Music/a.mp3' with name 'a.mp3' gives '/sdcard/Music/'.
			String folder = path.replace(name, "");
			// A folder already added is not added again.
			if (!found.contains(folder)) {
				folderList.add(new FolderItem(folder, true));
				found.add(folder);
			}
		}
		cursor.close();
		return folderList;
	}

	/**
	 * Reads only files directly inside each folder, not subfolders. If the handler is non-null, it
	 * gets one message per MP3 that is known or readable, and then a final count.
	 */
	public void scanFolders(List folders, Handler handler) {
		database = new MediaDao(context);
		int count = 0;
		// Lyric rows are cleared before the loop so the scan re-inserts every .lrc it finds; song
		// rows are kept and checked with hasMusic instead.
		database.clearLyrics();
		for (int i = 0, size = folders.size(); i < size; i++) {
			// Each element must be a String path; FolderItem objects from listMusicFolders need
			// converting first, or the cast fails.
			String folder = (String) folders.get(i);
			// listFiles gives null when the path is not a readable directory, and such a folder is
			// skipped.
			File[] files = new File(folder).listFiles();
			if (files != null) {
				MusicFolder musicFolder = new MusicFolder();
				List songs = new ArrayList();
				for (File file : files) {
					if (file.isFile()) {
						String name = file.getName(); //带后缀名
						// Names without a dot are skipped. For 'a.b.mp3' the last dot splits the
						// name into title 'a.b' and extension 'mp3'.
						if (name.lastIndexOf(".") < 0) {
							continue;
						}
						String path = file.getPath();
						String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
						String title = name.substring(0, name.lastIndexOf(".")); //不带后缀名
						if (ext.equalsIgnoreCase("mp3")) {
							// An MP3 already in the database for this folder is not re-read,
							// stored or counted, but it still produces a progress message below.
							if (!database.hasMusic(title, folder)) {
								SongInfo song = readSongInfo(title, path);
								// A file that could not be read has no title and is left out.
								if (song.getTitle() == null) {
									continue;
								}
								// The file base name and folder passed here are the same values
								// given to hasMusic above; the tag title is passed separately.
								database.insertMusic(title, song.getTitle(),
										path, folder, false, song.getDuration(),
										song.getSize(), song.getArtist(), song.getFormat(),
										song.getAlbum(), song.getYear(), song.getChannels(),
										song.getGenre(), song.getBitRate(), song.getSampleRate());
								// The song goes to the shared SongStore list and to this folder's
								// list, which is merged into FolderStore after the loop.
								SongStore.songs.add(song);
								songs.add(song);
								count++;
							}
							if (handler != null) {
								Message msg = handler.obtainMessage();
								// Progress messages carry the file base name as their object.
								msg.obj = title;
								msg.sendToTarget();
							}
						}
						// Lyrics are keyed by base name, so 'song.lrc' is stored under 'song'; a
						// later .lrc with the same base name replaces the earlier path in
						// LyricStore.
						if (ext.equalsIgnoreCase("lrc")) {
							database.insertLyric(title, path);
							LyricStore.lyricPaths.put(title, path);
						}
					}
				}
				// Only folders that gained new songs touch FolderStore. Paths match by exact
				// string, so '/a/b' and '/a/b/' count as different folders.
				if (songs.size() > 0) { //是否有歌曲可黏贴
					boolean modified = false;
					for (int x = 0; x < FolderStore.folders.size(); x++) {
						// A matching entry gets the new songs appended to its list, keeping
						// earlier ones; otherwise a new MusicFolder is added below.
						if (folder.equals(((MusicFolder) FolderStore.folders.get(x)).getPath())) {
							((MusicFolder) FolderStore.folders.get(x)).getSongs().addAll(songs);
							modified = true;
							break;
						}
					}
					if (!modified) {
						musicFolder.setPath(folder);
						musicFolder.setSongs(songs);
						FolderStore.folders.add(musicFolder);
					}
				}
			}
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// The final count covers only songs newly inserted in this call, not ones already in
			// the database.
			msg.obj = context.getResources().getString(R.string.scan_music_finishinfo1) + count + context.getResources().getString(R.string.scan_music_finishinfo2);
			msg.sendToTarget();
		}
		database.close();
	}
	
	/**
	 * Needs no prior scan; it opens and closes its own MediaDao around the MediaStore query.
	 */
	public void syncFolders() {
		database = new MediaDao(context);
		database.loadFolders(listMusicFolders());
		database.close();
	}

}
