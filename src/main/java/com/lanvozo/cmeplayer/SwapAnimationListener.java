package com.lanvozo.cmeplayer;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {

	final PlayerActivity activity;

	private final Bitmap bitmap;
	private final FlipAnimation animation;

	SwapAnimationListener(PlayerActivity activity, Bitmap bitmap,
			FlipAnimation animation) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation2) {
		// PlayerTrackCallback sets isReady before each flip. Clearing it here gives one bitmap
		// swap and one second-half animation per loaded song.
		if (activity.isReady) {
			activity.isReady = false;
			activity.coverImage.setImageBitmap(bitmap);
			activity.coverImage.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
