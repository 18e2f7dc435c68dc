/*
 * When the first part of a cover flip ends, puts the new bitmap into the player's cover image and
 * starts the flipBack animation. It acts only while isReady is true and then clears it, so the
 * swap happens once for each time PlayerTrackCallback sets the flag.
 */
package com.lanvozo.cmeplayer;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {

	final PlayerActivity activity;

	private final Bitmap bitmap;
	private final FlipAnimation flipBack;

	SwapAnimationListener(PlayerActivity activity, Bitmap bitmap,
			FlipAnimation flipBack) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.flipBack = flipBack;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.isReady) {
			activity.isReady = false;
			activity.coverImage.setImageBitmap(bitmap);
			activity.coverImage.startAnimation(flipBack);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
