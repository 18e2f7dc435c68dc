/*
 * Builds a reflected cover in a single bitmap: the cover on top and its lower half flipped below
 * it, faded by a gradient mask.
 */
package com.lanvozo.cmeplayer.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapHelper {

	/**
	 * The landscape cover: the cover with its mirror image below it, half as tall, fading out.
	 */
	public static Bitmap processCover(Bitmap cover) {
		int width = cover.getWidth(), height = cover.getHeight();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		// Only the lower half is mirrored, so the reflection begins with the row that touches the
		// cover's bottom edge; a 300 by 300 cover gives a 300 by 450 result.
		Bitmap reflection = Bitmap.createBitmap(cover, 0, height / 2, width, height / 2, flip,
				false);
		// ARGB_8888 gives the faded part an alpha channel to become transparent.
		Bitmap result = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(cover, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);
		Paint paint = new Paint();
		// Keeps the reflection's pixels with the gradient's alpha: half at the top, none below.
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x80ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), paint);
		return result;
	}
}
