/*
 * setLyric parses an LRC file into time-sorted lines, and setTime picks the current line from a
 * time in ms. onDraw centres that line vertically and stacks the others above and below it, 1.6
 * text heights apart. PlaybackBinder calls setLyric when a song starts or a screen attaches, and
 * setTime from its once-a-second loop.
 */
package com.lanvozo.cmeplayer.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import music.mediaplayer.musicplayer.R;

/**
 * Shows an LRC lyric, the line of the current time in the highlight colour and its neighbours
 * above and below it in white. A song with no LRC shows a short notice.
 */
public class LyricView extends View {

	/**
	 * One [mm:ss.xx] time tag; a line may start with several.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");

	/**
	 * Lines sorted by their time in ms; each entry is { time, text }.
	 */
	final List<Object[]> lines = new ArrayList<Object[]>();
	/**
	 * The index in lines of the line shown as current, -1 before the first one.
	 */
	int current = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int highlightColor = Color.YELLOW;

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 16 sp converted to pixels.
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLyricHighlightColor(int color) {
		highlightColor = color;
		invalidate();
	}

	/**
	 * Reads the LRC file at path; null or an unreadable file leaves no lines. Lines without a
	 * time tag (such as [ti:...] headers) are skipped.
	 */
	public void setLyric(String path) {
		lines.clear();
		// Reset first, so a null path or a failed read shows the notice.
		current = -1;
		if (path != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					Matcher matcher = TIME_TAG.matcher(line);
					// end marks where the run of leading tags stops; a tag found after the text
					// ends the loop and stays in the text.
					int end = 0;
					List<Integer> times = new ArrayList<Integer>();
					while (matcher.find() && matcher.start() == end) {
						// Example: [01:02.5] gives 60000 + 2000 + 500 = 62500 ms, [01:02.50] also
						// gives 62500 because the fraction is read as 0.50, and [01:02] gives
						// 62000.
						String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
						times.add(Integer.parseInt(matcher.group(1)) * 60000
								+ Integer.parseInt(matcher.group(2)) * 1000
								+ (int) (Double.parseDouble("0." + fraction) * 1000));
						end = matcher.end();
					}
					// A line such as [00:10.00][00:50.00]Hi adds two entries with the text Hi, and
					// a line with no leading tag adds none.
					for (Integer time : times)
						lines.add(new Object[] { time, line.substring(end).trim() });
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Sorts whatever was read, even after an error, because one LRC line can add entries
			// at times far apart.
			Collections.sort(lines, (a, b) -> (Integer) a[0] - (Integer) b[0]);
		}
		invalidate();
	}

	/**
	 * Makes the last line whose time has come, at time ms, the current one.
	 */
	public void setTime(int time) {
		int line = -1;
		// Scans from the start on each call. With times 0, 5000 and 9000, a time of 6000 stops at
		// index 1, and a time before the first line leaves -1.
		while (line + 1 < lines.size() && (Integer) lines.get(line + 1)[0] <= time)
			line++;
		// Redraws only when the current line changes, not on every tick.
		if (line != current) {
			current = line;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f, y = getHeight() / 2f, height = paint.getTextSize() * 1.6f;
		if (lines.isEmpty()) {
			paint.setColor(Color.LTGRAY);
			canvas.drawText(getResources().getString(R.string.lyric_none), x, y, paint);
			return;
		}
		for (int i = 0; i < lines.size(); i++) {
			float lineY = y + (i - Math.max(current, 0)) * height;
			// Only lines whose baseline falls inside the view, or one line below it, are drawn.
			if (lineY > 0 && lineY < getHeight() + height) {
				paint.setColor(i == current ? highlightColor : Color.WHITE);
				canvas.drawText((String) lines.get(i)[1], x, lineY, paint);
			}
		}
	}
}
