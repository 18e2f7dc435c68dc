/*
 * setupVisualizerFx frees any earlier Visualizer, attaches a new one to the session and asks for
 * waveform captures. Each capture replaces waveform and invalidates the view, and onDraw joins the
 * samples into a line across the width. release must be called to free the Visualizer.
 */
package com.lanvozo.cmeplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform of an audio session, captured with an android.media.audiofx.Visualizer.
 */
public class VisualizerView extends View implements Visualizer.OnDataCaptureListener {

	/**
	 * A capture size and rate (in mHz) that every device takes: 128 to 1024 bytes, up to 20 Hz.
	 */
	private static final int CAPTURE_SIZE = 256, CAPTURE_RATE = 10000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Visualizer visualizer;
	private byte[] waveform;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(2f);
	}

	public void setupVisualizerFx(int audioSession) {
		// Only one Visualizer is held at a time, so a new session drops the old one first.
		release();
		visualizer = new Visualizer(audioSession);
		visualizer.setCaptureSize(CAPTURE_SIZE);
		// The true and false ask for waveform data and no FFT data, which is why onFftDataCapture
		// is empty.
		visualizer.setDataCaptureListener(this, CAPTURE_RATE, true, false);
		visualizer.setEnabled(true);
	}

	public void release() {
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
		waveform = bytes;
		invalidate();
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waveform == null)
			return;
		float width = getWidth(), height = getHeight();
		// Samples are unsigned 8-bit, 128 the silence line in the middle of the view.
		for (int i = 1; i < waveform.length; i++)
			canvas.drawLine(width * (i - 1) / waveform.length, height
					* (waveform[i - 1] & 0xff) / 256, width * i / waveform.length, height
					* (waveform[i] & 0xff) / 256, paint);
	}
}
