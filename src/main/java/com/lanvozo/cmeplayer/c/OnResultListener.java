/*
 * Callback receiving the code a ResultDialog held when it was dismissed.
 */
package com.lanvozo.cmeplayer.c;

public interface OnResultListener {
	
	public void onResult(int result);
}
