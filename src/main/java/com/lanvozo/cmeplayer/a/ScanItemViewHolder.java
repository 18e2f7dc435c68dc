/*
 * Holds the checkbox and path label of one scan-list row.
 */
package com.lanvozo.cmeplayer.a;

import android.widget.CheckBox;
import android.widget.TextView;

class ScanItemViewHolder {
    CheckBox checkBox;
    TextView titleView;
}
