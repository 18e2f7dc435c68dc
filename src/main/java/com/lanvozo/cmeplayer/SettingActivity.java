/*
 * Settings screen for the background skin and the lyric color. Saved choices are read from the
 * "settings" preferences. Each option gets an id equal to its index and a click listener, and the
 * option matching the saved value is disabled to mark it as current. SkinClickListener and
 * LyricClickListener handle the clicks and depend on those index ids.
 */
package com.lanvozo.cmeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import music.mediaplayer.musicplayer.R;

public class SettingActivity extends Activity {

	LinearLayout skinContainer, lyricContainer;
	private ImageButton returnButton;

	SharedPreferences prefs;
	private int skinId, lyricColor;
	/**
	 * The loops index these arrays by child position, so each container must have no more children
	 * than its array has entries.
	 */
	private int[] skinResIds = new int[] { R.drawable.skin_bg1,
			R.drawable.skin_bg2, R.drawable.skin_bg3 };
	private int[] lyricColors = new int[] { Color.argb(250, 251, 248, 29),
			Color.argb(250, 255, 0, 0), Color.argb(250, 0, 255, 0),
			Color.argb(250, 8, 255, 245), Color.argb(250, 185, 10, 245) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		skinContainer = (LinearLayout) findViewById(R.id.activity_setting_view_skin);
		lyricContainer = (LinearLayout) findViewById(R.id.activity_setting_view_lyric);
		returnButton = (ImageButton) findViewById(R.id.activity_setting_ib_return);

		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// When nothing is saved, the first skin and the first color are the defaults.
		skinId = prefs.getInt("skin", skinResIds[0]);
		lyricColor = prefs.getInt("lyric", lyricColors[0]);

		// 初始化皮肤选择按钮
		final int skinCount = skinContainer.getChildCount();
		for (int i = 0; i < skinCount; i++) {
			ImageView image = (ImageView) skinContainer.getChildAt(i);
			int resId = skinResIds[i];
			// A saved value that matches no option leaves every option enabled.
			if (resId == skinId)
				image.setEnabled(false);
			image.setId(i);
			image.setImageResource(resId);
			image.setOnClickListener(new SkinClickListener(this, resId,
					skinCount));
		}

		// 初始化歌词颜色选择按钮
		final int lyricCount = lyricContainer.getChildCount();
		for (int i = 0; i < lyricCount; i++) {
			LinearLayout item = (LinearLayout) lyricContainer.getChildAt(i);
			ImageView image = (ImageView) item.getChildAt(0);
			int color = lyricColors[i];
			// For lyric colors the whole row is disabled and gets the id, not the inner image.
			if (color == lyricColor)
				item.setEnabled(false);

			image.setImageDrawable(new ColorDrawable(color));
			item.setId(i);
			item.setOnClickListener(new LyricClickListener(this, color,
					lyricCount));
		}

		returnButton.setOnClickListener(new SettingFinishClickListener(this));

		// 将当前界面加至服务中
		Intent serviceIntent = new Intent("com.lanvozo.cmeplayer.action.service");
		serviceIntent.putExtra("activity", 260);
		sendBroadcast(serviceIntent);
	}
}
