/*
 * Groups a folder path with the list of songs found in it; MusicScanner stores SongInfo objects in
 * that list.
 */
package com.lanvozo.cmeplayer.model;

import java.util.List;

public class MusicFolder {

	private String path;
	private List songs;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSongs(List songs) {
		this.songs = songs;
	}

	public List getSongs() {
		return songs;
	}
	
}
