/*
 * Backs the music list for several pages chosen by an integer mode. Mode 1 reads SongStore.songs,
 * 2 reads SongSorter.songs, 3 reads FolderStore.folders, and 5 reads the songs of the folder at
 * folderIndex. Each row layout holds both a song section and a folder label, and getView shows one
 * or the other depending on the mode. Taps on a row's favorite or menu button are not handled
 * here; they are broadcast with the current mode and row position. Calling setFolderIndex does not
 * refresh the list, so setMode or notifyDataSetChanged must follow it.
 */
package com.lanvozo.cmeplayer.a;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;

import music.mediaplayer.musicplayer.R;

public class MusicListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index into FolderStore.folders, read only in mode 5; it is 0 until set.
     */
    private int folderIndex;
    /**
     * Selects the data source. The constructor always overwrites this default, and any value other
     * than 1, 2, 3 or 5 gives an empty list because getCount returns 0.
     */
    private int mode = 1;

    public MusicListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(this.context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Refreshes the list so getCount and getView read from the newly chosen source.
        notifyDataSetChanged();
    }

    public void setFolderIndex(int index) {
        // No refresh happens here, so rows in mode 5 show the new folder only after the next
        // setMode or notifyDataSetChanged.
        folderIndex = index;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Each call reads the size of the shared static list, so the count follows that list's
        // current size; for example, mode 5 with folderIndex 2 returns the song count of the third
        // folder.
        switch (mode) {
            case 1:
                count = SongStore.songs.size();
                break;
            case 2:
                count = SongSorter.songs.size();
                break;
            case 3:
                count = FolderStore.folders.size();
                break;
            case 5:
                count = ((MusicFolder) FolderStore.folders.get(folderIndex)).getSongs().size();
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * No item objects or ids are exposed; getView builds rows straight from the static lists by
     * position.
     */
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
        MusicItemViewHolder holder;
        // A new row is inflated and its children cached in a holder set as the view tag; a
        // recycled row reuses its holder.
        if (view == null) {
            holder = new MusicItemViewHolder();
            view = inflater.inflate(R.layout.adapter_music_item, null);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.adapter_music_item_view);
            holder.favoriteButton = (ImageButton) view.findViewById(R.id.adapter_music_item_ib_favorite);
            holder.nameView = (TextView) view.findViewById(R.id.adapter_music_item_tv_name);
            holder.artistView = (TextView) view.findViewById(R.id.adapter_music_item_tv_artist);
            holder.timeView = (TextView) view.findViewById(R.id.adapter_music_item_tv_time);
            holder.menuButton = (ImageButton) view.findViewById(R.id.adapter_music_item_ib_menu);
            holder.folderView = (TextView) view.findViewById(R.id.adapter_music_item_tv_folder);
            view.setTag(holder);
        } else {
            holder = (MusicItemViewHolder) view.getTag();
        }
        // Mode 3 shows folder rows; the other modes show song rows
        switch (mode) {
            case 1:
                // Visibility is restored because a recycled row may come from folder mode.
                if (holder.itemLayout.getVisibility() != View.VISIBLE) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }
                // Numbering is one-based: position 0 is shown as "1. " followed by the title.
                holder.nameView.setText((position + 1) + ". " + ((SongInfo) SongStore.songs.get(position)).getTitle());
                holder.artistView.setText(((SongInfo) SongStore.songs.get(position)).getArtist());
                holder.timeView.setText(((SongInfo) SongStore.songs.get(position)).getDuration());
                holder.favoriteButton.setImageResource(((SongInfo) SongStore.songs.get(position)).isSelected() ? R.drawable.music_item_btn_favourite_pressed : R.drawable.music_item_btn_favourite_normal);
                if (holder.folderView.getVisibility() == View.VISIBLE) {
                    holder.folderView.setVisibility(View.GONE);
                }
                // Both buttons carry the row position because onClick, shared by every row, reads
                // it back from the tapped view's tag.
                holder.menuButton.setTag(position);
                holder.favoriteButton.setTag(position);
                holder.menuButton.setOnClickListener(this);
                holder.favoriteButton.setOnClickListener(this);
                break;
            case 2:
                if (holder.itemLayout.getVisibility() != View.VISIBLE) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }
                holder.nameView.setText((position + 1) + ". " + ((SongInfo) SongSorter.songs.get(position)).getTitle());
                holder.artistView.setText(((SongInfo) SongSorter.songs.get(position)).getArtist());
                holder.timeView.setText(((SongInfo) SongSorter.songs.get(position)).getDuration());
                holder.favoriteButton.setImageResource(((SongInfo) SongSorter.songs.get(position)).isSelected() ? R.drawable.music_item_btn_favourite_pressed : R.drawable.music_item_btn_favourite_normal);
                if (holder.folderView.getVisibility() == View.VISIBLE) {
                    holder.folderView.setVisibility(View.GONE);
                }
                holder.menuButton.setTag(position);
                holder.favoriteButton.setTag(position);
                holder.menuButton.setOnClickListener(this);
                holder.favoriteButton.setOnClickListener(this);
                break;
            case 3:
                // Folder rows reverse the song rows' visibility: the folder path is shown and the
                // song section is gone. No button tags are set for these rows.
                if (holder.folderView.getVisibility() != View.VISIBLE) {
                    holder.folderView.setVisibility(View.VISIBLE);
                }
                if (holder.itemLayout.getVisibility() == View.VISIBLE) {
                    holder.itemLayout.setVisibility(View.GONE);
                }
                holder.folderView.setText(((MusicFolder) FolderStore.folders.get(position)).getPath());
                break;
            case 5:
                if (holder.itemLayout.getVisibility() != View.VISIBLE) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }
                // Positions here index the chosen folder's song list, so numbering starts again at
                // 1 in each folder.
                holder.nameView.setText((position + 1) + ". " + ((SongInfo) ((MusicFolder) FolderStore.folders.get(folderIndex)).getSongs().get(position)).getTitle());
                holder.artistView.setText(((SongInfo) ((MusicFolder) FolderStore.folders.get(folderIndex)).getSongs().get(position)).getArtist());
                holder.timeView.setText(((SongInfo) ((MusicFolder) FolderStore.folders.get(folderIndex)).getSongs().get(position)).getDuration());
                holder.favoriteButton.setImageResource(((SongInfo) ((MusicFolder) FolderStore.folders.get(folderIndex)).getSongs().get(position)).isSelected() ? R.drawable.music_item_btn_favourite_pressed : R.drawable.music_item_btn_favourite_normal);
                if (holder.folderView.getVisibility() == View.VISIBLE) {
                    holder.folderView.setVisibility(View.GONE);
                }
                holder.menuButton.setTag(position);
                holder.favoriteButton.setTag(position);
                holder.menuButton.setOnClickListener(this);
                holder.favoriteButton.setOnClickListener(this);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the two row-button ids produce an intent; any other id sends nothing.
        switch (v.getId()) {
            case R.id.adapter_music_item_ib_favorite:
                intent = new Intent("com.lanvozo.cmeplayer.action.favorite");
                break;
            case R.id.adapter_music_item_ib_menu:
                intent = new Intent("com.lanvozo.cmeplayer.action.menu");
                break;
        }
        if (intent != null) {
            // The position is relative to the list of the mode sent with it; for example, mode 2
            // with position 4 means SongSorter.songs entry 4.
            intent.putExtra("com.lanvozo.cmeplayer.intent.page", mode);
            intent.putExtra("com.lanvozo.cmeplayer.intent.position", (Integer) v.getTag());
            context.sendBroadcast(intent);
        }
    }
}
