/*
 * Wraps one MediaPlayer for MediaService. start resets the player to a list entry and records
 * duration and audio session on the SongInfo. It then loads the cover into CoverHolder, notifies
 * the ready and song-info listeners, loads the lyric and restarts the once-a-second run loop.
 * control handles the transport buttons, and a separate stepper Runnable repeats seeks while
 * rewinding or fast-forwarding. onCompletion either defers to the completion listener or picks the
 * next index itself by the stored play mode.
 */
package com.lanvozo.cmeplayer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.lanvozo.cmeplayer.lyric.LyricView;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.store.CoverHolder;
import com.lanvozo.cmeplayer.store.LyricStore;
import com.lanvozo.cmeplayer.util.CoverLoader;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * MediaService's binder: plays the songs of one list and tells the screens' listeners. One
 * listener of each kind is held, and the screen that registers last replaces the previous one.
 */
public class PlaybackBinder extends Binder implements MediaPlayer.OnCompletionListener,
		Runnable {

	/**
	 * How far each rewind or fast-forward step moves, and how often a step is taken, in ms.
	 */
	private static final int STEP = 5000, STEP_DELAY = 200;
	/**
	 * One shared generator, used for random play.
	 */
	private static final Random random = new Random();

	/**
	 * "mode" is read again at each completion, so a mode change applies from the next track on.
	 */
	private final SharedPreferences prefs;
	/**
	 * Tied to the main looper, so run and stepper reach listeners and views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MediaPlayer player = new MediaPlayer();
	/**
	 * Each step moves by step ms, clamped between 0 and the duration, and repeats every STEP_DELAY
	 * until removed. At 5000 ms every 200 ms, holding the button scans 25 s per second.
	 */
	private final Runnable stepper = new Runnable() {
		@Override
		public void run() {
			player.seekTo(Math.max(0, Math.min(player.getDuration(),
					player.getCurrentPosition() + step)));
			handler.postDelayed(this, STEP_DELAY);
		}
	};

	/**
	 * Held by reference, not copied; index is the playing song's place in it.
	 */
	private List songs;
	private int index;
	private SongInfo song;
	/**
	 * True while the song playing was handed over by MainActivity, whose completion listener
	 * then picks the next one. A song reached by previous or next is followed by this binder.
	 */
	private boolean handedOver;
	/**
	 * Set by startSeek and cleared by seekTo and by start.
	 */
	private boolean seeking;
	/**
	 * Signed move per stepper run: -5000 for rewind, +5000 for fast-forward.
	 */
	private int step;

	private SongInfoListener songInfoListener;
	private PositionListener positionListener;
	private PlayStateListener playStateListener;
	private ServiceReadyListener serviceReadyListener;
	private CompletionListener completionListener;
	private CompletionListener stopListener;
	private ModeChangeListener modeChangeListener;
	private LyricView lyricView;

	PlaybackBinder(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// This binder is told of the end of every track.
		player.setOnCompletionListener(this);
	}

	/**
	 * The position that follows position in a list of count songs by play mode: 0 in order and
	 * -1 after the last, 1 the same song, 2 in order and back to the first, 3 random.
	 */
	public static int nextPosition(int mode, int position, int count) {
		// Example with count 4 and position 3: mode 0 gives -1, 1 gives 3, 2 gives 0, and 3 gives
		// any of 0 to 3.
		switch (mode) {
		case 1:
			return position;
		case 2:
			return (position + 1) % count;
		case 3:
			return random.nextInt(count);
		default:
			return position + 1 < count ? position + 1 : -1;
		}
	}

	public void addSongInfoListener(SongInfoListener listener) {
		// Each add replaces the one before it, and passing null removes it.
		songInfoListener = listener;
	}

	public void addPositionListener(PositionListener listener) {
		positionListener = listener;
	}

	public void addPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	public void addServiceReadyListener(ServiceReadyListener listener) {
		serviceReadyListener = listener;
	}

	public void addCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	public void addStopListener(CompletionListener listener) {
		stopListener = listener;
	}

	public void addModeChangeListener(ModeChangeListener listener) {
		modeChangeListener = listener;
	}

	/**
	 * The last call of a screen's registration: the lyric view (or null) follows the song, a
	 * screen that shows no position drops the previous screen's position listener, and the
	 * screen is shown the song now playing.
	 */
	public void attachView(LyricView view, boolean showsPosition) {
		lyricView = view;
		if (!showsPosition)
			positionListener = null;
		if (song != null) {
			showLyric();
			if (songInfoListener != null)
				songInfoListener.onSongInfoLoaded(song);
			// A paused song sends the same play-state call a pause gives, while a playing one
			// relies on the song info alone.
			if (!player.isPlaying() && playStateListener != null)
				playStateListener.onPlayStateChanged();
		}
	}

	/**
	 * Plays the song at position of list for MainActivity.
	 */
	public void play(List list, int position) {
		// Set before start, so this song's end goes to completionListener when one is registered.
		handedOver = true;
		start(list, position);
	}

	private void start(List list, int position) {
		songs = list;
		index = position;
		song = (SongInfo) list.get(position);
		// A running rewind or fast-forward is stopped and seeking cleared before the new song
		// begins.
		handler.removeCallbacks(stepper);
		seeking = false;
		try {
			// reset returns the player to idle, so it takes a new data source whatever state it
			// was in.
			player.reset();
			player.setDataSource(song.getPath());
			player.prepare();
		} catch (IOException ex) {
			ex.printStackTrace();
			// On a failed prepare nothing plays and no listener is told, but song, songs and index
			// already point at the new entry.
			return;
		}
		player.start();
		// Duration and audio session are read once the player is prepared and started, and kept on
		// the SongInfo for the screens.
		song.setDurationMs(player.getDuration());
		song.setAudioSessionId(player.getAudioSessionId());
		CoverHolder.cover = new CoverLoader().extractCover(song.getPath());
		// Ready goes out before song info, so MainActivity clears its shown time before the new
		// song arrives.
		if (serviceReadyListener != null)
			serviceReadyListener.onServiceReady();
		if (songInfoListener != null)
			songInfoListener.onSongInfoLoaded(song);
		showLyric();
		// Removed before posting, so only one run loop is pending however many songs start.
		handler.removeCallbacks(this);
		handler.post(this);
	}

	private void showLyric() {
		if (lyricView != null)
			lyricView.setLyric((String) LyricStore.lyricPaths.get(song.getFileName()));
	}

	/**
	 * Hands the position to the position listener and the lyric view once a second.
	 */
	@Override
	public void run() {
		// While paused or seeking nothing is sent, but the loop keeps posting itself.
		if (player.isPlaying() && !seeking) {
			int position = player.getCurrentPosition();
			if (positionListener != null)
				positionListener.onPositionChanged(position);
			if (lyricView != null)
				lyricView.setTime(position);
		}
		// The loop never stops by itself; release removes it.
		handler.postDelayed(this, 1000);
	}

	/**
	 * 0 play or pause, 1 previous, 2 next, 3 next play mode, 4 start rewinding, 5 start
	 * fast-forwarding, 6 stop either.
	 */
	public void control(int command) {
		switch (command) {
		case 0:
			// Ignored until a song has started.
			if (song == null)
				break;
			if (player.isPlaying()) {
				player.pause();
				if (playStateListener != null)
					playStateListener.onPlayStateChanged();
			} else {
				// Resuming sends song info rather than a play-state change.
				player.start();
				if (songInfoListener != null)
					songInfoListener.onSongInfoLoaded(song);
			}
			break;
		case 1:
		case 2:
			if (songs != null) {
				// Songs reached this way are followed by this binder itself when they end.
				handedOver = false;
				int count = songs.size();
				// Adding count - 1 steps back without going negative: with 5 songs, previous from
				// index 0 gives 4, and next from index 4 gives 0.
				start(songs, (index + (command == 1 ? count - 1 : 1)) % count);
			}
			break;
		case 3:
			// Cycles 0, 1, 2, 3, 0; commit writes synchronously, so the next completion reads the
			// new mode.
			int mode = (prefs.getInt("mode", 0) + 1) % 4;
			prefs.edit().putInt("mode", mode).commit();
			if (modeChangeListener != null)
				modeChangeListener.onModeChanged(mode);
			break;
		case 4:
		case 5:
			if (song != null) {
				step = command == 4 ? -STEP : STEP;
				// Removed first, so pressing again never runs two steppers.
				handler.removeCallbacks(stepper);
				handler.post(stepper);
			}
			break;
		case 6:
			handler.removeCallbacks(stepper);
			break;
		}
	}

	/**
	 * The place of the song playing in its list.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Holds the position updates while the seek bar is dragged.
	 */
	public void startSeek() {
		seeking = true;
	}

	public void seekTo(int position) {
		player.seekTo(position);
		// Position updates resume once the seek bar is released.
		seeking = false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A rewind or fast-forward stops when the track ends.
		handler.removeCallbacks(stepper);
		if (playStateListener != null)
			playStateListener.onPlayStateChanged();
		if (stopListener != null)
			stopListener.onCompletion();
		// handedOver stays true until previous or next is used, so every end of a MainActivity
		// play goes to completionListener when one is set; without one, this binder picks the next
		// song.
		if (handedOver && completionListener != null) {
			completionListener.onCompletion();
		} else {
			// In mode 0 the last song gives -1, and playback stops there.
			int next = nextPosition(prefs.getInt("mode", 0), index, songs.size());
			if (next >= 0)
				start(songs, next);
		}
	}

	void release() {
		// Removing every callback stops both the run loop and the stepper before the player is
		// freed.
		handler.removeCallbacksAndMessages(null);
		player.release();
	}
}
