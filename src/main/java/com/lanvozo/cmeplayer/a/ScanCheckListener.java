/*
 * One listener is made per row with that row's position, so toggling its check box writes the flag
 * into adapter.items at that index; the index must still match items when the box changes.
 */
package com.lanvozo.cmeplayer.a;

import android.widget.CompoundButton;

import com.lanvozo.cmeplayer.model.FolderItem;

/**
 * Keeps the checked flag of the FolderItem at position in step with its row's check box.
 */
class ScanCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ScanListAdapter adapter;

	private final int position;

	ScanCheckListener(ScanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		((FolderItem) adapter.items.get(position)).setChecked(checked);
	}
}
