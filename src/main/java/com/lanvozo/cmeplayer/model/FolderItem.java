/*
 * Pairs a folder path with a checked flag; the path is fixed at construction while the flag can
 * change.
 */
package com.lanvozo.cmeplayer.model;

public class FolderItem {

	private String path;
	private boolean checked;

	public FolderItem(String path, boolean checked) {
		this.path = path;
		this.checked = checked;
	}

	public String getPath() {
		return path;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

}
