/*
 * Keeps the library list on screen and drives playback through MediaService's PlaybackBinder.
 * onCreate reads labels and views, syncs folders or shows the scan notice, and wires up the list,
 * the menu and the broadcast receiver. onStart starts the service and binds it through
 * MainServiceConnection, and serviceBinder is checked for null before use. A row tap either opens
 * a folder (mode 3 to 5) or records currentPage and position and calls playCurrent, which hands
 * that page's list to the binder. The song in hand is tracked by currentPath, which onResult uses
 * to remove, delete or describe it.
 */
package com.lanvozo.cmeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.cmeplayer.a.MusicListAdapter;
import com.lanvozo.cmeplayer.a.SlidingMenuAdapter;
import com.lanvozo.cmeplayer.b.MediaDao;
import com.lanvozo.cmeplayer.c.DeleteDialog;
import com.lanvozo.cmeplayer.c.InfoDialog;
import com.lanvozo.cmeplayer.c.MessageDialog;
import com.lanvozo.cmeplayer.c.OnResultListener;
import com.lanvozo.cmeplayer.model.MusicFolder;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.MediaService;
import com.lanvozo.cmeplayer.service.PlaybackBinder;
import com.lanvozo.cmeplayer.store.FolderStore;
import com.lanvozo.cmeplayer.store.SongSorter;
import com.lanvozo.cmeplayer.store.SongStore;
import com.lanvozo.cmeplayer.util.MusicScanner;

import java.io.File;
import java.util.Collections;
import java.util.List;

import music.mediaplayer.musicplayer.R;

/**
 * The main screen: the song list in its modes (1 all songs, 2 favourites, 3 folders, 5 the songs
 * of one folder), the sliding menu and the bar of the song now playing.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnResultListener {

	/**
	 * Its getCount is what showCount displays, and its mode tells which list the rows come from.
	 */
	MusicListAdapter adapter;
	TextView countText;
	LinearLayout menuLayout;
	TextView menuTitle;
	/**
	 * Menu titles for modes 1, 2 and 3; mode 5 shows the opened folder's path instead.
	 */
	String songsLabel, favoritesLabel, folderLabel;

	ImageView coverImage;
	TextView titleText;
	TextView artistText;
	TextView nowPlayingText;
	ImageButton playButton;
	String defaultTime;
	/**
	 * The shown time of the song now playing; durationTime stays null until a song has played.
	 */
	String currentTime, durationTime;

	/**
	 * Null until the service connection supplies it, so playCurrent and the play button check it
	 * first.
	 */
	PlaybackBinder serviceBinder;
	/**
	 * onStop unbinds only when this is true, because unbindService throws IllegalArgumentException
	 * for a connection that is not bound.
	 */
	boolean bound;
	/**
	 * The "settings" file that PlaybackBinder also reads: "mode" is the play mode 0 to 3, "scan"
	 * records that a scan has run, and "rated" hides the rate button.
	 */
	SharedPreferences prefs;
	/**
	 * The list mode when the song now playing loaded, the page and position of the song in hand,
	 * the position that follows it by the play mode, and the folder opened in mode 5.
	 */
	int savedMode, currentPage, position, nextPosition, selectedFolder;
	/**
	 * Path of the song last handed to the binder; onResult finds the song and its file by this
	 * path rather than by position.
	 */
	String currentPath;

	private View contentLayout;
	private Intent serviceIntent;
	private MainServiceConnection serviceConnection;
	private MainActionReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);

		Resources res = getResources();
		songsLabel = res.getString(R.string.main_songs);
		favoritesLabel = res.getString(R.string.main_favourites);
		folderLabel = res.getString(R.string.main_folders);
		defaultTime = res.getString(R.string.main_default_time);

		contentLayout = findViewById(R.id.activity_main_content);
		menuLayout = (LinearLayout) findViewById(R.id.activity_main_menu);
		menuTitle = (TextView) findViewById(R.id.activity_main_tv_title);
		countText = (TextView) findViewById(R.id.activity_main_tv_count);
		coverImage = (ImageView) findViewById(R.id.activity_main_iv_cover);
		titleText = (TextView) findViewById(R.id.activity_main_tv_name);
		artistText = (TextView) findViewById(R.id.activity_main_tv_artist);
		nowPlayingText = (TextView) findViewById(R.id.activity_main_tv_time);
		playButton = (ImageButton) findViewById(R.id.activity_main_ib_play);
		ListView listView = (ListView) findViewById(R.id.activity_main_lv);
		ListView menuList = (ListView) findViewById(R.id.activity_main_menu_list);

		// The stored library is loaded once a scan has been done; before that the user is told
		// to scan.
		if (prefs.getBoolean("scan", false))
			new MusicScanner(getApplicationContext()).syncFolders();
		else
			new MessageDialog(this).show();

		// Starts in mode 1, all songs, to match the title and count set just below.
		adapter = new MusicListAdapter(this, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		menuList.setAdapter(new SlidingMenuAdapter(this));
		menuList.setOnItemClickListener(new MainItemClickListener(this));
		menuTitle.setText(songsLabel);
		showCount(R.string.main_music_number);

		findViewById(R.id.activity_main_ib_menu).setOnClickListener(this);
		playButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		titleText.setOnClickListener(this);

		receiver = new MainActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanvozo.cmeplayer.action.exit");
		filter.addAction("com.lanvozo.cmeplayer.action.scan");
		filter.addAction("com.lanvozo.cmeplayer.action.menu");
		filter.addAction("com.lanvozo.cmeplayer.action.favorite");
		// RECEIVER_NOT_EXPORTED limits these four actions to broadcasts sent from inside this app.
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// The same intent and connection objects are reused by onStart, onStop and finish, because
		// unbindService must get the connection that was bound.
		serviceIntent = new Intent(getApplicationContext(), MediaService.class);
		serviceConnection = new MainServiceConnection(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bound again each time this screen comes to the front, so its listeners replace those
		// of the player screen.
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Leaving the main screen exits the app, and the music with it.
		stopService(serviceIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from a folder's songs returns to the folders; anywhere else it asks to exit.
			if (adapter.getMode() == 5) {
				// Only the mode changes; selectedFolder is kept, so the same folder's songs stay
				// in pageSongs.
				adapter.setMode(3);
				menuTitle.setText(folderLabel);
				showCount(R.string.main_folder_number);
			} else {
				showExitDialog();
			}
			// Back is always consumed, so the default handling never closes this screen; leaving
			// goes through the exit dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_main_ib_menu:
			// Opening the menu pushes the content right by the menu's layout width, and closing
			// hides the menu and moves the content back to 0.
			if (menuLayout.getVisibility() == View.VISIBLE) {
				menuLayout.setVisibility(View.GONE);
				closeMenu();
			} else {
				menuLayout.setVisibility(View.VISIBLE);
				contentLayout.setTranslationX(menuLayout.getLayoutParams().width);
			}
			break;
		case R.id.activity_main_ib_play:
			// durationTime is null only before any song has played, so the first press plays the
			// song at position of the page now shown. For example, pressing it first in favourites
			// plays SongSorter.songs at position 0.
			if (durationTime == null) {
				currentPage = adapter.getMode();
				playCurrent();
			} else if (serviceBinder != null) {
				// Later presses toggle play and pause in the binder.
				serviceBinder.control(0);
			}
			break;
		case R.id.activity_main_iv_cover:
		case R.id.activity_main_tv_name:
			Intent intent = new Intent(this, PlayerActivity.class);
			// The player screen is told the position of the song in hand.
			intent.putExtra("com.lanvozo.cmeplayer.intent.position", position);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		if (adapter.getMode() == 3) {
			// Row is the folder's index in FolderStore.folders and is kept so that pageSongs finds
			// the same folder in mode 5.
			selectedFolder = row;
			adapter.setFolderIndex(row);
			adapter.setMode(5);
			menuTitle.setText(((MusicFolder) FolderStore.folders.get(row)).getPath());
			showCount(R.string.main_music_number);
		} else {
			// currentPage fixes the list at tap time, so switching the menu later does not change
			// which list position indexes.
			currentPage = adapter.getMode();
			position = row;
			playCurrent();
		}
	}

	/**
	 * Plays the song at position of the current page, and picks the one that follows it by the
	 * stored play mode. A position outside the page (after the last song) plays nothing.
	 */
	void playCurrent() {
		// Example: page 2 with 3 songs and position 2 gives -1 in mode 0 and 0 in mode 2. The size
		// check also stops play from the folder list, whose pageSongs is empty.
		List songs = pageSongs();
		if (position < 0 || position >= songs.size() || serviceBinder == null)
			return;
		currentPath = ((SongInfo) songs.get(position)).getPath();
		nextPosition = PlaybackBinder.nextPosition(prefs.getInt("mode", 0), position,
				songs.size());
		// The binder keeps this list object itself, so songs later removed from the stores are
		// also gone from its list.
		serviceBinder.play(songs, position);
	}

	/**
	 * Maps currentPage to the list that position indexes; mode 3 and any other value give an empty
	 * list.
	 */
	private List pageSongs() {
		switch (currentPage) {
		case 1:
			return SongStore.songs;
		case 2:
			return SongSorter.songs;
		case 5:
			// selectedFolder must still be a valid index into FolderStore.folders.
			return ((MusicFolder) FolderStore.folders.get(selectedFolder)).getSongs();
		default:
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Linear search of all songs by path; it returns null when no song matches, for example before
	 * anything has played and currentPath is still null.
	 */
	private SongInfo currentSong() {
		for (Object song : SongStore.songs)
			if (((SongInfo) song).getPath().equals(currentPath))
				return (SongInfo) song;
		return null;
	}

	/**
	 * The text is the adapter's row count followed by the suffix string, for example 12 and the
	 * songs suffix.
	 */
	void showCount(int suffix) {
		countText.setText(adapter.getCount() + getResources().getString(suffix));
	}

	/**
	 * 2 removes the song in hand from the lists, 3 asks whether to delete its file, 5 removes it
	 * and deletes the file, 4 shows its details.
	 */
	@Override
	public void onResult(int result) {
		switch (result) {
		case 2:
		case 5:
			// The song is found once, so the same object is taken out of all three store lists and
			// every folder.
			SongInfo song = currentSong();
			// The database row is removed by path first, and the dao is closed straight after.
			MediaDao dao = new MediaDao(getApplicationContext());
			dao.deleteByPath(currentPath);
			dao.close();
			SongStore.songs.remove(song);
			SongSorter.songs.remove(song);
			for (Object folder : FolderStore.folders)
				((MusicFolder) folder).getSongs().remove(song);
			// Only result 5 deletes the file on storage; result 2 leaves it in place.
			if (result == 5)
				new File(currentPath).delete();
			// Setting the mode it already has is how the shown list is rebuilt after a removal.
			adapter.setMode(adapter.getMode());
			showCount(R.string.main_music_number);
			break;
		case 3:
			DeleteDialog deleteDialog = new DeleteDialog(this);
			// The dialog's answer comes back to this activity's onResult.
			deleteDialog.setOnResultListener(this);
			deleteDialog.show();
			break;
		case 4:
			InfoDialog infoDialog = new InfoDialog(this);
			infoDialog.show();
			infoDialog.showTrack(currentSong());
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the scan screen.
	 */
	void showScan() {
		startActivity(new Intent(this, ScanActivity.class));
	}

	/**
	 * Brings the main content back over the sliding menu.
	 */
	void closeMenu() {
		contentLayout.setTranslationX(0);
	}

	/**
	 * The positive button exits through ExitDialogListener, and the negative button only closes
	 * the dialog.
	 */
	void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(R.string.dialog_exit_message)
				.setPositiveButton(R.string.main_exit, new ExitDialogListener(this))
				.setNegativeButton(R.string.dialog_cancel, null);
		// The rate button is offered until the user has rated once.
		if (!prefs.getBoolean("rated", false))
			builder.setNeutralButton(R.string.dialog_exit_rate, new RateDialogListener(this));
		builder.show();
	}
}
