/*
 * Removes a given image button from the layout once the animation this listener watches has ended.
 * The start and repeat callbacks do nothing.
 */
package com.lanvozo.cmeplayer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

class HideButtonListener implements Animation.AnimationListener {

	final PlayerActivity activity;

	private final ImageButton button;

	HideButtonListener(PlayerActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE is used rather than INVISIBLE, so the button also stops taking up space.
		button.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
