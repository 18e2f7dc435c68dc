/*
 * Saves the tapped skin's drawable id under the "skin" preference and disables the tapped option.
 * It then re-enables all the others by comparing each child's index with the view's id, which
 * SettingActivity set to that index.
 */
package com.lanvozo.cmeplayer;

import android.view.View;

class SkinClickListener implements View.OnClickListener {

	final SettingActivity activity;

	private final int skinId;
	private final int skinCount;

	SkinClickListener(SettingActivity activity, int skinId, int skinCount) {
		this.activity = activity;
		this.skinId = skinId;
		this.skinCount = skinCount;
	}

	@Override
	public void onClick(View view) {
		view.setEnabled(false);
		activity.prefs.edit().putInt("skin", skinId).commit();

		for (int i = 0; i < skinCount; i++)
			if (view.getId() != i)
				activity.skinContainer.getChildAt(i).setEnabled(true);
	}
}
