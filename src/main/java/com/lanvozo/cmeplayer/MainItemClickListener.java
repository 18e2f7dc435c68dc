/*
 * Handles taps on the main menu list. It hides the menu layout, carries out the chosen entry and
 * then calls closeMenu.
 */
package com.lanvozo.cmeplayer;

import android.view.View;
import android.widget.AdapterView;

import music.mediaplayer.musicplayer.R;

class MainItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (activity.menuLayout.getVisibility() != View.GONE)
			activity.menuLayout.setVisibility(View.GONE);

		// Positions 1 to 3 switch the adapter to the mode with the same number. 0 opens the scan and
		// 4 asks to exit.
		switch (position) {
		case 0:
			activity.showScan();
			break;
		case 1:
			// Choosing the mode that is already shown changes nothing, so the title, list and
			// count stay as they are.
			if (activity.adapter.getMode() != 1) {
				activity.menuTitle.setText(activity.songsLabel);
				activity.adapter.setMode(1);
				activity.showCount(R.string.main_music_number);
			}
			break;
		case 2:
			if (activity.adapter.getMode() != 2) {
				activity.menuTitle.setText(activity.favoritesLabel);
				activity.adapter.setMode(2);
				activity.showCount(R.string.main_music_number);
			}
			break;
		case 3:
			if (activity.adapter.getMode() != 3) {
				activity.menuTitle.setText(activity.folderLabel);
				activity.adapter.setMode(3);
				// The folder view counts folders instead of songs, so it uses a different count
				// string.
				activity.showCount(R.string.main_folder_number);
			}
			break;
		case 4:
			activity.showExitDialog();
			break;
		}

		// closeMenu runs for every position, including positions outside 0 to 4, which do nothing
		// else.
		activity.closeMenu();

	}

}
