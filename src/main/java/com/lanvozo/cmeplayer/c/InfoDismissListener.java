/*
 * Click handler for the info dialog's OK button that simply dismisses that dialog.
 */
package com.lanvozo.cmeplayer.c;

import android.view.View;

class InfoDismissListener implements View.OnClickListener {
	
	final InfoDialog dialog;
	
	InfoDismissListener(InfoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
