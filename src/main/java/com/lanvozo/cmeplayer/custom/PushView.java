/*
 * The view is its own Runnable: setTextList resets index to -1 and runs once, and each run shows
 * the next text and posts itself again after INTERVAL.
 */
package com.lanvozo.cmeplayer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.List;

/**
 * A TextView that shows one text (setText) or, given a list, its entries one after another, each
 * pushed in from below every few seconds.
 */
public class PushView extends TextView implements Runnable {

	private static final int INTERVAL = 3000;

	private List<String> texts;
	private int index;

	public PushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextList(List<String> texts) {
		this.texts = texts;
		index = -1;
		// Removes any pending run so that a second setTextList does not start a second cycle.
		removeCallbacks(this);
		run();
	}

	@Override
	public void run() {
		// Wraps around; with 3 texts the index goes 0, 1, 2, 0.
		index = (index + 1) % texts.size();
		setText(texts.get(index));
		TranslateAnimation push = new TranslateAnimation(0, 0, getHeight(), 0);
		push.setDuration(400);
		startAnimation(push);
		postDelayed(this, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the cycle once the view leaves the window.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
