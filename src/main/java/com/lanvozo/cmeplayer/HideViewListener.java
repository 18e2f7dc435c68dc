/*
 * Hides the player activity's favorite icon, taking it out of the layout, once the watched
 * animation finishes. Start and repeat events are ignored.
 */
package com.lanvozo.cmeplayer;

import android.view.View;
import android.view.animation.Animation;

class HideViewListener implements Animation.AnimationListener {

	final PlayerActivity activity;

	HideViewListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		activity.favoriteIcon.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

}
