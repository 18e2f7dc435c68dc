/*
 * Holds one shared cover bitmap in a static field, visible to every caller.
 */
package com.lanvozo.cmeplayer.store;

import android.graphics.Bitmap;

public class CoverHolder {
	
	public static Bitmap cover;
	
}
