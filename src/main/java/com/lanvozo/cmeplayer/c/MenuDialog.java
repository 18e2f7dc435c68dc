/*
 * Action menu for one item, titled through setMenuTitle, whose entries each set a result code
 * before closing so ResultDialog can pass the choice to its listener. Views exist only after
 * onCreate, so the title must be set after the dialog is created.
 */
package com.lanvozo.cmeplayer.c;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import music.mediaplayer.musicplayer.R;

public class MenuDialog extends ResultDialog implements View.OnClickListener {
	
	private Button returnButton;
	private TextView titleView;
	private TextView removeView;
	private TextView deleteView;
	private TextView infoView;
	
	public MenuDialog(Context context) {
		super(context);
	}
	
	/**
	 * titleView is assigned only in onCreate, so calling this earlier throws.
	 */
	public void setMenuTitle(String name) {
		titleView.setText(name);
	}
	
	/**
	 * Remove reports 2, delete 3 and info 4; the return button falls through to the default branch
	 * and reports 0.
	 */
	@Override
	public void onClick(View v) {
		// result codes reported to the OnResultListener on dismiss
		switch(v.getId()) {
			case R.id.dialog_menu_tv_remove:
				setResultCode(2);
				break;
			case R.id.dialog_menu_tv_delete:
				setResultCode(3);
				break;
			case R.id.dialog_menu_tv_info:
				setResultCode(4);
				break;
			default:
				setResultCode(0);
				break;
		}
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_menu);
		titleView = (TextView) findViewById(R.id.dialog_menu_tv_title);
		removeView = (TextView) findViewById(R.id.dialog_menu_tv_remove);
		deleteView = (TextView) findViewById(R.id.dialog_menu_tv_delete);
		infoView = (TextView) findViewById(R.id.dialog_menu_tv_info);
		returnButton = (Button) findViewById(R.id.dialog_menu_btn_return);
		removeView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		infoView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}
}
