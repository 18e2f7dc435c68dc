/*
 * Screen for choosing music folders and scanning them. onCreate loads the labels, lists
 * MusicScanner's folders in a ScanListAdapter, wires up the return and scan buttons and a
 * ScanHandler, and sends a service broadcast carrying 257. Two flags drive the flow: canStart
 * stays true until a scan is started, and idle is false only while ScanTask runs. Leaving after a
 * scan broadcasts the scan action, which MainActionReceiver handles by reloading the song list.
 */
package com.lanvozo.cmeplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.cmeplayer.a.ScanListAdapter;
import com.lanvozo.cmeplayer.util.MusicScanner;

import music.mediaplayer.musicplayer.R;

/**
 * 扫描歌曲页面Activity类。
 * 
 */
public class ScanActivity extends Activity {

	private String idleLabel, waitLabel;

	private ImageButton returnButton;
	private TextView statusText;
	private ListView listView;

	MusicScanner scanner;
	ScanListAdapter adapter;
	ScanHandler handler;

	Button scanButton;
	String scanningLabel, finishLabel;

	/**
	 * ScanTask does not reset this flag after a scan, so a later tap on the scan button closes the
	 * screen instead of scanning again.
	 */
	boolean canStart = true;
	/**
	 * While this is false, both back and the return button are ignored.
	 */
	boolean idle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		// 获取资源
		Resources res = this.getResources();
		idleLabel = res.getString(R.string.scan_music_normal);
		scanningLabel = res.getString(R.string.scan_music_scanning);
		waitLabel = res.getString(R.string.scan_music_scanwait);
		finishLabel = res.getString(R.string.scan_music_scanfinish);

		returnButton = (ImageButton) findViewById(R.id.activity_scan_ib_return);
		scanButton = (Button) findViewById(R.id.activity_scan_btn_scan);
		statusText = (TextView) findViewById(R.id.activity_scan_text);
		listView = (ListView) findViewById(R.id.activity_scan_lv);

		// The status shows the waiting label until ScanHandler posts progress text.
		statusText.setText(waitLabel);
		scanButton.setText(idleLabel);

		scanner = new MusicScanner(getApplicationContext());
		adapter = new ScanListAdapter(getApplicationContext(),
				scanner.listMusicFolders());
		listView.setAdapter(adapter);

		returnButton.setOnClickListener(new ScanBackClickListener(this));
		scanButton.setOnClickListener(new ScanButtonClickListener(this));

		handler = new ScanHandler(this);

		// 将当前界面加至服务中
		Intent serviceIntent = new Intent("com.lanvozo.cmeplayer.action.service");
		serviceIntent.putExtra("activity", 257);
		sendBroadcast(serviceIntent);
	}

	final void broadcastScan() {
		Intent intent = new Intent("com.lanvozo.cmeplayer.action.scan");
		sendBroadcast(intent);
	}

	final void showStatus(String status) {
		statusText.setText(status);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while a scan runs. After a scan it first broadcasts the scan action
		// and then goes on with normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (idle) {
				if (!canStart)
					broadcastScan();
			} else
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
