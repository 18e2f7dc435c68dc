/*
 * A dialog whose onCreate inflates the message layout and hooks the OK button to
 * MessageDismissListener; MainActivity shows it while no scan is recorded.
 */
package com.lanvozo.cmeplayer.c;

import android.content.Context;
import android.os.Bundle;

import music.mediaplayer.musicplayer.R;

/**
 * Tells the user to scan for music first; the OK button closes it.
 */
public class MessageDialog extends ResultDialog {

	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_message);
		findViewById(R.id.dialog_message_btn_ok).setOnClickListener(
				new MessageDismissListener(this));
	}
}
