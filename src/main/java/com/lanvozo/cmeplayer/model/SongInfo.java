/*
 * Carries one song's details as text. MusicScanner.readSongInfo fills most fields with
 * ready-to-show strings, such as '03:05' or a labelled album name, and the numeric and flag fields
 * are set by other callers. The same type doubles as the comparator SongSorter passes to
 * Collections.sort, so an empty instance is enough to sort a song list by title.
 */
package com.lanvozo.cmeplayer.model;

import java.text.Collator;
import java.util.Comparator;

/**
 * Holds display text for one song and also serves as a Comparator. compare orders any two objects
 * by the toString() text of each, which for a song is its title.
 */
public class SongInfo implements Comparator {

	private String fileName;
	private String title;
	private String artist;
	private String path;
	private String duration;
	private String format;
	private String channels;
	private String size;
	private String album;
	private String year;
	private String genre;
	private String bitRate;
	private String sampleRate;

	private int audioSessionId;
	private int durationMs;
	private boolean selected;
	/**
	 * Built per instance from the default locale and used only by compare, so sort order follows
	 * the device language.
	 */
	private Collator collator = Collator.getInstance();

	public String getFileName() {
		return fileName;
	}

	public void setAudioSessionId(int audioSessionId) {
		this.audioSessionId = audioSessionId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDuration() {
		return duration;
	}

	public void setDurationMs(int durationMs) {
		this.durationMs = durationMs;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Collation keys compare by locale rules rather than char codes: in an English locale
		// 'apple' sorts before 'Banana', though plain String.compareTo puts 'Banana' first because
		// 'B' is below 'a'.
		return collator.getCollationKey(lhs.toString()).compareTo(
				collator.getCollationKey(rhs.toString()));
	}

	@Override
	public String toString() {
		// Null until setTitle is called; readSongInfo sets it to the tag title or the file name
		// whenever it gets that far.
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	public String getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(String sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getAudioSessionId() {
		return audioSessionId;
	}

	public int getDurationMs() {
		return durationMs;
	}

	public boolean isSelected() {
		return selected;
	}

}
