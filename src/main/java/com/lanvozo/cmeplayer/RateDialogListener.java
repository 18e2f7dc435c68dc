/*
 * On a dialog click, saves "rated" as true in the main activity's preferences, opens the app's
 * store page through a market URI and finishes the main activity.
 */
package com.lanvozo.cmeplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	RateDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("rated", true);
		// commit writes synchronously, so the flag is stored before the activity finishes.
		editor.commit();
		Uri uri = Uri.parse("market://details?id=music.mediaplayer.musicplayer");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		activity.finish();
	}

}
