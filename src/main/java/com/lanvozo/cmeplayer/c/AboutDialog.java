/*
 * A dialog whose onCreate sets its text to the app name, a space and the package's versionName,
 * and closes through DismissClickListener on a click.
 */
package com.lanvozo.cmeplayer.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import music.mediaplayer.musicplayer.R;

/**
 * Shows the app's name and version; a click anywhere on it closes it.
 */
public class AboutDialog extends ResultDialog {

	public AboutDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_about);
		TextView textView = (TextView) findViewById(R.id.dialog_about_text);
		// Starts empty, so a NameNotFoundException leaves just the name followed by a space.
		String version = "";
		try {
			version = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		textView.setText(getContext().getString(R.string.app_name) + " " + version);
		textView.setOnClickListener(new DismissClickListener(this));
	}
}
