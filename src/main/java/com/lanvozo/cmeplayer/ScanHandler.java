/*
 * Shows each message's obj as status text on the scan screen. The activity is held only through a
 * weak reference, so a pending message does not keep a closed screen alive, and messages that
 * arrive after it is gone are dropped.
 */
package com.lanvozo.cmeplayer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ScanHandler extends Handler {

	private WeakReference<ScanActivity> activityRef;

	public ScanHandler(ScanActivity activity) {
		activityRef = new WeakReference<ScanActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activityRef.get() != null) {
			// Each message must carry a non-null obj.
			activityRef.get().showStatus(msg.obj.toString());
		}
	}
}
