/*
 * Click handler that closes the MessageDialog passed to its constructor, regardless of which view
 * was clicked.
 */
package com.lanvozo.cmeplayer.c;

import android.view.View;

class MessageDismissListener implements View.OnClickListener {
	
	final MessageDialog dialog;
	
	MessageDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
