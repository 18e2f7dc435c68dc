/*
 * Confirmation dialog whose two buttons each set a result code and close it, after which
 * ResultDialog passes that code to the registered listener.
 */
package com.lanvozo.cmeplayer.c;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import music.mediaplayer.musicplayer.R;

public class DeleteDialog extends ResultDialog implements View.OnClickListener {
	
	private Button positiveButton;
	private Button negativeButton;
	
	public DeleteDialog(Context context) {
		super(context);
	}
	
	/**
	 * Positive maps to 5 and negative to 0; the default branch keeps any earlier code. dismiss()
	 * comes after the code is set so the listener sees the new value.
	 */
	@Override
	public void onClick(View v) {
		// result codes reported to the OnResultListener on dismiss
		switch(v.getId()) {
			case R.id.dialog_delete_btn_positive:
				setResultCode(5);
				break;
			case R.id.dialog_delete_btn_negative:
				setResultCode(0);
				break;
			default:
				break;
		}
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_delete);
		positiveButton = (Button) findViewById(R.id.dialog_delete_btn_positive);
		negativeButton = (Button) findViewById(R.id.dialog_delete_btn_negative);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}
}
