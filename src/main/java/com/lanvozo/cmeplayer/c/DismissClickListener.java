/*
 * Click handler that closes the AboutDialog it was given, whatever view was clicked.
 */
package com.lanvozo.cmeplayer.c;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final AboutDialog dialog;
	
	DismissClickListener(AboutDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
