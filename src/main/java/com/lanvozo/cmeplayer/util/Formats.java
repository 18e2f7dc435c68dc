/*
 * Turns raw numbers into short display text for durations and file sizes, and re-decodes tag text
 * stored in GB2312.
 */
package com.lanvozo.cmeplayer.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class Formats {

	public static String formatDuration(int duration) {
		if (duration == 0)
			return "00:00";
		// Takes milliseconds and shows minutes:seconds with hours dropped; 125000 gives '02:05',
		// and 3725000 gives '02:05' too, since 62 % 60 is 2.
		int second = duration / 1000;
		int minute = second / 60 % 60;
		second = second % 60;
		return (minute > 9 ? minute : "0" + minute) + ":"
				+ (second > 9 ? second : "0" + second);
	}

	public static String formatSize(long fileSize) {
		// Units step by 1024 and always show two decimals; 1536 bytes is 1.5 KB, printed as
		// '1.50KB'.
		DecimalFormat format = new DecimalFormat("#.00");
		if (fileSize < 1024) {
			return format.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			return format.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			return format.format((double) fileSize / 1048576) + "MB";
		} else {
			return format.format((double) fileSize / 1073741824) + "GB";
		}
	}

	// Re-reads tag text that was decoded as ISO-8859-1 as GB2312
	public static String decodeGb2312(String gb2312) {
		String value = null;
		try {
			value = new String(gb2312.getBytes("ISO-8859-1"), "GB2312");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// Stays null if either charset is unsupported.
		return value;
	}

}
