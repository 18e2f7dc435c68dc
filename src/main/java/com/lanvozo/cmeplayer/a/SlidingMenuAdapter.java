/*
 * Supplies the sliding side menu's rows from two resource arrays, one of icons and one of labels,
 * loaded once in the constructor. Each row is a plain TextView built in code, with the icon drawn
 * left of the label. The row count comes from the icon array, so the label array needs at least as
 * many entries.
 */
package com.lanvozo.cmeplayer.a;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import music.mediaplayer.musicplayer.R;

public class SlidingMenuAdapter extends BaseAdapter {
    /**
     * Kept open for the adapter's whole life because getView reads each row's drawable from it by
     * position.
     */
    private TypedArray icons;
    private String[] labels;
    private int textColor;

    public SlidingMenuAdapter(Context context) {
        Resources res = context.getResources();
        icons = res.obtainTypedArray(R.array.sliding_list_icon);
        labels = res.getStringArray(R.array.sliding_list_text);
        textColor = res.getColor(R.color.white);
    }

    @Override
    public int getCount() {
        return icons.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Layout and style are set only on new views; recycled views keep them, and only the text
        // and icon are rebound.
        if (convertView == null) {
            textView = new TextView(parent.getContext());
            // Each row fills the width at 110 pixels high.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 110));
            textView.setPadding(20, 0, 0, 0);
            textView.setCompoundDrawablePadding(20);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor);
            textView.setTextSize(18.0f);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(labels[position]);
        // Intrinsic bounds draw the icon at its natural size, left of the text and 20 pixels from
        // it.
        textView.setCompoundDrawablesWithIntrinsicBounds(icons.getDrawable(position), null, null, null);
        return textView;
    }
}
