/*
 * Animation listener that re-enables the player activity's menu buttons once a slide-out animation
 * ends; start and repeat events are ignored.
 */
package com.lanvozo.cmeplayer;

import android.view.animation.Animation;

class SlideOutEndListener implements Animation.AnimationListener {
    final PlayerActivity activity;

    SlideOutEndListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.setMenuButtonsEnabled(true);
    }
}
