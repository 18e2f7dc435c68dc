/*
 * Handles a tap on one lyric-color option in settings by saving its color under the "lyric"
 * preference and making it the only disabled option.
 */
package com.lanvozo.cmeplayer;

import android.view.View;

class LyricClickListener implements View.OnClickListener {

	final SettingActivity activity;

	private final int lyricColor;
	private final int lyricCount;

	LyricClickListener(SettingActivity activity, int lyricColor, int lyricCount) {
		this.activity = activity;
		this.lyricColor = lyricColor;
		this.lyricCount = lyricCount;
	}

	@Override
	public void onClick(View view) {
		// The disabled item marks the current choice. The loop below re-enables every other item,
		// which works only because SettingActivity set each item's id to its index.
		view.setEnabled(false);
		activity.prefs.edit()
				.putInt("lyric", this.lyricColor).commit();

		for (int i = 0; i < lyricCount; i++)
			if (view.getId() != i)
				activity.lyricContainer.getChildAt(i).setEnabled(true);
	}
}
