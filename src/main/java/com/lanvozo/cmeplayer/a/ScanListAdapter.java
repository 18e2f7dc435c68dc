/*
 * Lists folder entries, each with a checkbox, and collects the paths left checked. The adapter
 * keeps the caller's list rather than a copy, and each FolderItem stores its own checked state.
 * Rows are rebound from that state every time they are drawn.
 */
package com.lanvozo.cmeplayer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvozo.cmeplayer.model.FolderItem;

import java.util.ArrayList;
import java.util.List;

import music.mediaplayer.musicplayer.R;

public class ScanListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List items;

    public ScanListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List getSelectedItems() {
        List<String> selectedItems = new ArrayList();
        // Walks the items in order; for example, three items with only the second checked give a
        // one-element list holding its path, and none checked gives an empty list.
        for (int i = 0; i < items.size(); i++) {
            if (((FolderItem) items.get(i)).isChecked()) {
                selectedItems.add(((FolderItem) items.get(i)).getPath());
            }
        }
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ScanItemViewHolder holder;
        if (view == null) {
            holder = new ScanItemViewHolder();
            view = inflater.inflate(R.layout.adapter_scan_item, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.adapter_scan_item_cb);
            holder.titleView = (TextView) view.findViewById(R.id.adapter_scan_item_tv);
            view.setTag(holder);
        } else {
            holder = (ScanItemViewHolder) view.getTag();
        }
        holder.titleView.setText(((FolderItem) items.get(position)).getPath());
        // The new position's listener is attached before setChecked, so a recycled checkbox does
        // not report this state change against the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(new ScanCheckListener(this, position));
        holder.checkBox.setChecked(((FolderItem) items.get(position)).isChecked());
        return view;
    }
}
