/*
 * Base dialog that remembers an integer result code and hands it to an OnResultListener when
 * dismissed. Subclasses set the code in their click handlers; it starts at 0 and is never reset,
 * so a reused dialog repeats its last code unless a new one is set.
 */
package com.lanvozo.cmeplayer.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import music.mediaplayer.musicplayer.R;

public class ResultDialog extends Dialog {
	
	private OnResultListener listener;
	private int resultCode = 0;
	
	public ResultDialog(Context context) {
		super(context, R.style.TVAnimDialog);
	}
	
	public void setResultCode(int code) {
		this.resultCode = code;
	}
	
	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (this.listener != null) {
			this.listener.onResult(this.resultCode);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setWindowAnimations(R.style.TVAnimDialogWindowAnim);
	}
}
