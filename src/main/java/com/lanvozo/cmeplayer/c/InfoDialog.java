/*
 * Read-only dialog showing one song's stored properties, filled in from a SongInfo. onCreate
 * inflates the layout and looks up the text views, and showTrack writes into them, so showTrack
 * works only once the dialog has been created, as happens on its first show(). The OK button
 * closes it through InfoDismissListener, which reports the current result code, 0 unless set
 * elsewhere.
 */
package com.lanvozo.cmeplayer.c;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanvozo.cmeplayer.model.SongInfo;

import music.mediaplayer.musicplayer.R;

public class InfoDialog extends ResultDialog {

	/**
	 * Kept to read the label strings used in showTrack.
	 */
	private Context context;

	private Button okButton;

	private TextView nameView;
	private TextView artistView;
	private TextView genreView;
	private TextView timeView;
	private TextView sizeView;
	private TextView pathView;
	private TextView albumView;
	private TextView formatView;
	private TextView kbpsView;
	private TextView yearsView;
	private TextView hzView;

	public InfoDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Name, artist, duration, size and path are prefixed with a localized label, while album,
	 * genre, format, bit rate, year and sample rate appear as the raw stored text. Before onCreate
	 * the views are null and this throws.
	 */
	public void showTrack(SongInfo info) {
		nameView.setText(context.getResources().getString(R.string.music_info_name) + info.getTitle());
		artistView.setText(context.getResources().getString(R.string.music_info_artist) + info.getArtist());
		albumView.setText(info.getAlbum());
		genreView.setText(info.getGenre());
		timeView.setText(context.getResources().getString(R.string.music_info_duration) + info.getDuration());
		formatView.setText(info.getFormat());
		kbpsView.setText(info.getBitRate());
		sizeView.setText(context.getResources().getString(R.string.music_info_size) + info.getSize());
		yearsView.setText(info.getYear());
		hzView.setText(info.getSampleRate());
		pathView.setText(context.getResources().getString(R.string.music_info_path) + info.getPath());
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_info);
		nameView = (TextView) findViewById(R.id.dialog_info_name);
		artistView = (TextView) findViewById(R.id.dialog_info_artist);
		albumView = (TextView) findViewById(R.id.dialog_info_album);
		genreView = (TextView) findViewById(R.id.dialog_info_genre);
		timeView = (TextView) findViewById(R.id.dialog_info_time);
		formatView = (TextView) findViewById(R.id.dialog_info_format);
		kbpsView = (TextView) findViewById(R.id.dialog_info_kbps);
		sizeView = (TextView) findViewById(R.id.dialog_info_size);
		yearsView = (TextView) findViewById(R.id.dialog_info_years);
		hzView = (TextView) findViewById(R.id.dialog_info_hz);
		pathView = (TextView) findViewById(R.id.dialog_info_path);
		okButton = (Button) findViewById(R.id.dialog_info_btn_ok);
		okButton.setOnClickListener(new InfoDismissListener(this));
	}
}
