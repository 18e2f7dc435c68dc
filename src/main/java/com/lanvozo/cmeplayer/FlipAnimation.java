/*
 * Rotates a view around the vertical axis from one angle to another while moving it along the
 * depth axis, which gives a 3D flip about a chosen center point. The Camera is created in
 * initialize, so the animation must be initialized before applyTransformation runs. Each frame
 * saves the camera, applies the translation and rotation, copies the result into the
 * transformation matrix and then restores the camera.
 */
package com.lanvozo.cmeplayer;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {

	final PlayerActivity activity;

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;

	public FlipAnimation(PlayerActivity activity, float fromDegrees,
			float toDegrees, float centerX, float centerY, float depth,
			boolean reverse) {
		this.activity = activity;

		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// The angle is a linear interpolation: going from 0 to 90 degrees, a time of 0.5 gives 45
		// degrees.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		final Matrix matrix = transformation.getMatrix();
		camera.save();
		// With reverse, the view starts at zero depth and moves away as time goes from 0 to 1.
		// Otherwise it starts at full depth and comes forward to zero.
		if (reverse)
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		else
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The pivot is moved to the origin before the rotation and back after it, so the view
		// turns around (centerX, centerY) and not around its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
