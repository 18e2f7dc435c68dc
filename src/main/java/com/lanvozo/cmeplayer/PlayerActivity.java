/*
 * Runs the now-playing screen, which is bound to MediaService through a PlaybackBinder. Taps, long
 * presses and button releases become small integer codes passed to the binder's control method,
 * and seek bar drags go to startSeek and seekTo. The activity builds a portrait or a landscape
 * layout from the current orientation. On each rotation it unbinds, replaces the layout and binds
 * again with a new connection object. The portrait layout also has a radial menu of four items
 * that fly out of the menu button, and a cover tap in either layout opens a popup that sets the
 * music stream volume.
 */
package com.lanvozo.cmeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvozo.cmeplayer.custom.PushView;
import com.lanvozo.cmeplayer.custom.VisualizerView;
import com.lanvozo.cmeplayer.c.AboutDialog;
import com.lanvozo.cmeplayer.c.InfoDialog;
import com.lanvozo.cmeplayer.lyric.LyricView;
import com.lanvozo.cmeplayer.model.SongInfo;
import com.lanvozo.cmeplayer.service.MediaService;
import com.lanvozo.cmeplayer.service.PlaybackBinder;
import com.lanvozo.cmeplayer.util.Formats;

import music.mediaplayer.musicplayer.R;

public class PlayerActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Song that showMusicInfo opens in an InfoDialog; while it is null a toast is shown instead.
	 */
	SongInfo musicInfo;
	PlaybackBinder playerController;
	/**
	 * Indexed by the saved "mode" preference in setupPortraitLayout, so that value must stay
	 * between 0 and 3 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	final int modeIcons[] = new int[] {
			R.drawable.player_btn_mode_normal_style,
			R.drawable.player_btn_mode_repeat_one_style,
			R.drawable.player_btn_mode_repeat_all_style,
			R.drawable.player_btn_mode_random_style };
	/**
	 * Local star state for the shown song, flipped on each accepted favorite tap.
	 */
	boolean favorited = false;
	boolean isReady = true;
	ImageButton modeButton;
	ImageButton playButton;
	ImageButton menuButton;

	private ImageButton returnButton;
	/**
	 * The portrait or landscape mode flag.
	 */
	private boolean isPortrait = true;
	private AudioManager audioManager;
	private int position;
	private SharedPreferences settings;
	/**
	 * Background drawable resource; onStart compares it with the stored preference and reapplies
	 * the background only when it differs.
	 */
	private int skinRes;
	ImageView favoriteIcon;
	private RelativeLayout skinLayout;
	PushView nameText;
	TextView currentTimeText;
	TextView totalTimeText;
	SeekBar seekBar;
	/**
	 * Lives inside volumePopup; its range is 0 to the music stream's maximum index, so progress
	 * equals the volume index.
	 */
	private SeekBar volumeSeekBar;
	PushView infoText;
	PushView artistText;
	/**
	 * The placeholder of the current time and total time.
	 */
	private final String placeholderTime = "00:00";
	ImageView coverImage;
	private PopupWindow volumePopup;
	ImageButton favoriteButton;
	VisualizerView visualizer;
	/**
	 * Its children at index 1 to 4 are animated as the menu items, so reordering the layout's
	 * children changes which views fly in and out.
	 */
	private RelativeLayout menuLayout;
	private ImageButton previousButton;

	private ImageButton nextButton;

	private ImageButton aboutButton;
	private ImageButton infoButton;
	private ImageButton settingButton;
	private ImageButton exitButton;

	/**
	 * Explicit intent for MediaService, built once in loadSettings before the first layout binds
	 * with it, and reused on every rebind.
	 */
	private Intent serviceIntent;

	/**
	 * Non-null only while a binding is live; it is set to null after each unbind so finish and
	 * onConfigurationChanged never unbind the same connection twice.
	 */
	private ServiceConnection serviceConnection;

	LyricView lyricView;

	private int lyricColor;

	/**
	 * In portrait, MENU toggles the radial menu and is always consumed, and BACK is consumed only
	 * to close an open menu. A shown menu button means the menu is open, and a disabled one means
	 * a menu animation is still running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isPortrait) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (volumePopup.isShowing()) {
					volumePopup.dismiss();
				}
				if (menuButton.isShown()) {
					if (menuButton.isEnabled()) {
						animateMenuAction(R.id.activity_player_ib_menu);
					}
				} else {
					showMenu();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (menuButton.isShown()) {
					if (menuButton.isEnabled()) {
						animateMenuAction(R.id.activity_player_ib_menu);
					}
					return true;
				}
			}
		}
		// Volume keys nudge the popup slider by one step (setProgress clamps at 0 and max). This
		// change reaches onProgressChanged with fromUser false, so it does not set the stream
		// volume itself, and the key still goes on to super.
		if (volumePopup.isShowing()) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 1);
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the menu: the menu button becomes visible, spins a full turn and fades in from 0.2 to
	 * full over 500 ms, while animateMenuItemsIn starts the four items at the same time.
	 */
	private void showMenu() {
		AnimationSet animationSet = new AnimationSet(true);
		float pivotX = 0.5F, pivotY = 0.5F;

		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animationSet.addAnimation(rotateAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1.0F);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setDuration(500);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new SlideOutEndListener(this));
		menuButton.setVisibility(View.VISIBLE);
		menuButton.startAnimation(animationSet);

		animateMenuItemsIn();
	}

	/**
	 * Each item starts offset by its own margin plus half the menu button's size and slides to its
	 * laid-out place with an overshoot. For example, a rightMargin of 40 and a menu button width
	 * of 60 make item 1 start 70 px to the right.
	 */
	private void animateMenuItemsIn() {
		int pivotX = menuButton.getWidth() / 2, pivotY = menuButton.getHeight() / 2;
		for (int i = 1; i < 5; i++) {
			ImageButton button = (ImageButton) menuLayout.getChildAt(i);
			button.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button
					.getLayoutParams();
			// Passing false lets each child keep its own interpolator: linear for the spin,
			// overshoot for the slide, and the default for the fade.
			AnimationSet animationSet = new AnimationSet(false);

			RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			animationSet.addAnimation(rotateAnimation);

			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
			animationSet.addAnimation(alphaAnimation);

			TranslateAnimation translateAnimation = null;
			// Item 1 comes in from the right, 2 from below, 3 from the left and 4 from above; the
			// loop bounds keep the default branch, which would leave the animation null, from
			// being reached.
			switch (i) {
			case 1:
				translateAnimation = new TranslateAnimation(
						params.rightMargin + pivotX, 0, 0, 0);
				break;
			case 2:
				translateAnimation = new TranslateAnimation(0, 0,
						params.bottomMargin + pivotY, 0);
				break;
			case 3:
				translateAnimation = new TranslateAnimation(-params.leftMargin
						- pivotX, 0, 0, 0);
				break;
			case 4:
				translateAnimation = new TranslateAnimation(0, 0,
						-params.topMargin - pivotY, 0);
				break;
			default:
				break;
			}
			translateAnimation
					.setInterpolator(new OvershootInterpolator(2.0f));
			animationSet.addAnimation(translateAnimation);

			animationSet.setDuration(500);
			animationSet.setFillAfter(true);
			button.startAnimation(animationSet);
		}
	}

	/**
	 * Reverses animateMenuItemsIn with the same offsets but no overshoot, fading each item to
	 * nothing. A HideButtonListener is attached to each button's own animation.
	 */
	private void animateMenuItemsOut() {
		int pivotX = menuButton.getWidth() / 2, pivotY = menuButton.getHeight() / 2;
		for (int i = 1; i < 5; i++) {
			ImageButton button = (ImageButton) menuLayout.getChildAt(i);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button
					.getLayoutParams();
			AnimationSet animationSet = new AnimationSet(false);

			RotateAnimation rotateAnimation = new RotateAnimation(360.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			animationSet.addAnimation(rotateAnimation);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			animationSet.addAnimation(alphaAnimation);

			TranslateAnimation translateAnimation = null;
			switch (i) {
			case 1:
				translateAnimation = new TranslateAnimation(0, params.rightMargin
						+ pivotX, 0, 0);
				break;
			case 2:
				translateAnimation = new TranslateAnimation(0, 0, 0,
						params.bottomMargin + pivotY);
				break;
			case 3:
				translateAnimation = new TranslateAnimation(0,
						-params.leftMargin - pivotX, 0, 0);
				break;
			case 4:
				translateAnimation = new TranslateAnimation(0, 0, 0,
						-params.topMargin - pivotY);
				break;
			default:
				break;
			}
			animationSet.addAnimation(translateAnimation);

			animationSet.setDuration(500);
			animationSet.setFillAfter(true);
			animationSet.setAnimationListener(new HideButtonListener(this, button));
			button.startAnimation(animationSet);
		}
	}

	/**
	 * Shrinks a view to nothing about its centre in 300 ms, and fillAfter keeps it shrunk after
	 * the animation ends.
	 */
	private Animation createShrinkAnimation() {
		float pivotX = 0.5F, pivotY = 0.5F;
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F,
				0.0F, Animation.RELATIVE_TO_SELF, pivotX,
				Animation.RELATIVE_TO_SELF, pivotY);
		scaleAnimation.setDuration(300);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	/**
	 * Grows a view to four times its size while fading it out. It has the same 300 ms length as
	 * createShrinkAnimation, so the chosen menu item bursts while the others shrink.
	 */
	private Animation createExpandFadeAnimation() {
		float pivotX = 0.5F, pivotY = 0.5F;
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation zoomScaleAnimation = new ScaleAnimation(1.0F, 4.0F,
				1.0F, 4.0F, Animation.RELATIVE_TO_SELF, pivotX,
				Animation.RELATIVE_TO_SELF, pivotY);
		animationSet.addAnimation(zoomScaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(300);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * The visualizer is released here only in portrait, because the landscape layout never looks
	 * one up and onConfigurationChanged already released it when leaving portrait.
	 */
	@Override
	public void finish() {
		super.finish();
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
		if (isPortrait) {
			visualizer.release();
		}
	}

	/**
	 * The play, previous and next buttons of both layouts share these branches, and the integer
	 * codes match those in onLongClick and onTouch.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_player_ib_return:
			finish();
			break;
		// Both cover views open the volume popup under nameText, and first sync the slider with
		// the current stream volume so it starts at the real level.
		case R.id.activity_player_cover:
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumePopup.showAsDropDown(nameText);
			break;
		case R.id.activity_player_landscape_cover:
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumePopup.showAsDropDown(nameText);
			break;
		case R.id.activity_player_ib_mode:
			if (playerController != null) {
				playerController.control(3);
			}
			break;
		case R.id.activity_player_ib_previous:
			if (playerController != null) {
				playerController.control(1);
			}
			break;
		case R.id.activity_player_ib_play:
		case R.id.activity_player_landscape_ib_play:
			if (playerController != null) {
				playerController.control(0);
			}
			break;
		case R.id.activity_player_ib_next:
			if (playerController != null) {
				playerController.control(2);
			}
			break;
		case R.id.activity_player_ib_favorite:
			// Taps are ignored while the seek bar maximum is 0. The broadcast names the song shown
			// by its place in the list that is playing, whose page MainActivity keeps. The local
			// star state flips right after the broadcast and is not confirmed by any reply.
			if (seekBar.getMax() > 0) {
				Intent favoriteIntent = new Intent(
						"com.lanvozo.cmeplayer.action.favorite");
				favoriteIntent.putExtra("com.lanvozo.cmeplayer.intent.position",
						playerController.getIndex());
				sendBroadcast(favoriteIntent);
				if (favorited) {
					favoriteButton.setImageResource(R.drawable.player_btn_favorite_nostar_style);
					favorited = false;
				} else {
					favoriteButton.setImageResource(R.drawable.player_btn_favorite_star_style);
					playFavoriteAnimation();
					favorited = true;
				}
			}
			break;
		// Tapping the open menu button closes the menu.
		case R.id.activity_player_ib_menu:
			animateMenuAction(R.id.activity_player_ib_menu);
			break;
		// The chosen item expands and fades while the other three shrink. animateMenuAction then
		// receives this item's id, which skips animateMenuItemsOut because these animations
		// already hide the items.
		case R.id.activity_player_ib_menu_about:
			aboutButton.startAnimation(createExpandFadeAnimation());
			infoButton.startAnimation(createShrinkAnimation());
			settingButton.startAnimation(createShrinkAnimation());
			exitButton.startAnimation(createShrinkAnimation());
			animateMenuAction(R.id.activity_player_ib_menu_about);
			break;
		case R.id.activity_player_ib_menu_info:
			infoButton.startAnimation(createExpandFadeAnimation());
			aboutButton.startAnimation(createShrinkAnimation());
			settingButton.startAnimation(createShrinkAnimation());
			exitButton.startAnimation(createShrinkAnimation());
			animateMenuAction(R.id.activity_player_ib_menu_info);
			break;
		case R.id.activity_player_ib_menu_setting:
			settingButton.startAnimation(createExpandFadeAnimation());
			aboutButton.startAnimation(createShrinkAnimation());
			infoButton.startAnimation(createShrinkAnimation());
			exitButton.startAnimation(createShrinkAnimation());
			animateMenuAction(R.id.activity_player_ib_menu_setting);
			break;
		case R.id.activity_player_ib_menu_exit:
			exitButton.startAnimation(createExpandFadeAnimation());
			aboutButton.startAnimation(createShrinkAnimation());
			infoButton.startAnimation(createShrinkAnimation());
			settingButton.startAnimation(createShrinkAnimation());
			animateMenuAction(R.id.activity_player_ib_menu_exit);
			break;
		case R.id.activity_player_landscape_ib_previous:
			if (playerController != null) {
				playerController.control(1);
			}
			break;
		case R.id.activity_player_landscape_ib_next:
			if (playerController != null) {
				playerController.control(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * All five buttons are disabled first, so clicks, and the isEnabled checks in onKeyDown and
	 * onTouch, ignore input during the 500 ms animation. The source id is handed to
	 * MenuAnimationListener with the activity.
	 */
	private void animateMenuAction(int sourceId) {
		setMenuButtonsEnabled(false);
		AnimationSet animationSet = new AnimationSet(true);
		float pivotX = 0.5F, pivotY = 0.5F;

		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -360.0f,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animationSet.addAnimation(rotateAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setDuration(500);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new MenuAnimationListener(this,
				sourceId));
		menuButton.startAnimation(animationSet);

		if (sourceId == R.id.activity_player_ib_menu) {
			animateMenuItemsOut();
		}
	}

	void setMenuButtonsEnabled(boolean enabled) {
		menuButton.setEnabled(enabled);
		aboutButton.setEnabled(enabled);
		infoButton.setEnabled(enabled);
		settingButton.setEnabled(enabled);
		exitButton.setEnabled(enabled);
	}

	/**
	 * The star pops from zero to full size with a strong overshoot over 700 ms, then fades over
	 * 500 ms starting at 700 ms, so it lasts 1200 ms. A false AnimationSet keeps each child's own
	 * duration, offset and interpolator.
	 */
	private void playFavoriteAnimation() {
		AnimationSet animationSet = new AnimationSet(false);
		ScaleAnimation enlargeScale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		enlargeScale.setInterpolator(new OvershootInterpolator(5.0f));
		enlargeScale.setDuration(700);
		animationSet.addAnimation(enlargeScale);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500);
		alphaAnimation.setStartOffset(700);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new HideViewListener(this));
		favoriteIcon.setVisibility(View.VISIBLE);
		favoriteIcon.startAnimation(animationSet);
	}

	/**
	 * The old connection is unbound before the new layout binds a fresh one, so at most one
	 * binding is live. The popup is dismissed because its anchor belongs to the layout being
	 * replaced. Any orientation other than portrait or landscape leaves the old layout in place
	 * with no binding.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
		if (volumePopup.isShowing()) {
			volumePopup.dismiss();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			setupPortraitLayout();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			if (visualizer != null) {
				visualizer.release();
			}
			setupLandscapeLayout();
		}
	}

	/**
	 * Keeps the screen on while this activity is in front, builds the layout through loadSettings,
	 * and then broadcasts the service action with an "activity" extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadSettings();
		Intent screenIntent = new Intent("com.lanvozo.cmeplayer.action.service");
		screenIntent.putExtra("activity", 259);
		sendBroadcast(screenIntent);
	}

	/**
	 * Order matters here: serviceIntent must exist before either layout setup binds with it.
	 * initVolumePopup runs last, so volumePopup stays null while the first layout is being built.
	 */
	private void loadSettings() {
		Intent intent = getIntent();
		position = intent.getIntExtra("com.lanvozo.cmeplayer.intent.position", 0);
		settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		skinRes = settings.getInt("skin", R.drawable.skin_bg1);
		lyricColor = settings.getInt("lyric", Color.argb(250, 251, 248, 29));
		serviceIntent = new Intent(getApplicationContext(), MediaService.class);
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			setupPortraitLayout();
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			setupLandscapeLayout();
		}
		initVolumePopup();
	}

	/**
	 * Every view is looked up again because setContentView replaces the whole view tree, so fields
	 * from an earlier layout would point at detached views.
	 */
	private void setupPortraitLayout() {
		setContentView(R.layout.activity_player);
		skinLayout = (RelativeLayout) findViewById(R.id.activity_player_skin);
		returnButton = (ImageButton) findViewById(R.id.activity_player_ib_return);
		modeButton = (ImageButton) findViewById(R.id.activity_player_ib_mode);
		previousButton = (ImageButton) findViewById(R.id.activity_player_ib_previous);
		playButton = (ImageButton) findViewById(R.id.activity_player_ib_play);
		nextButton = (ImageButton) findViewById(R.id.activity_player_ib_next);
		favoriteButton = (ImageButton) findViewById(R.id.activity_player_ib_favorite);
		seekBar = (SeekBar) findViewById(R.id.activity_player_seek);
		currentTimeText = (TextView) findViewById(R.id.activity_player_tv_time_current);
		totalTimeText = (TextView) findViewById(R.id.activity_player_tv_time_total);
		nameText = (PushView) findViewById(R.id.activity_player_tv_name);
		infoText = (PushView) findViewById(R.id.activity_player_tv_info);
		artistText = (PushView) findViewById(R.id.activity_player_tv_artist);
		coverImage = (ImageView) findViewById(R.id.activity_player_cover);
		favoriteIcon = (ImageView) findViewById(R.id.activity_player_iv_favorite);
		lyricView = (LyricView) findViewById(R.id.activity_player_lyric);
		visualizer = (VisualizerView) findViewById(R.id.activity_player_visualizer);

		currentTimeText.setText(placeholderTime);
		totalTimeText.setText(placeholderTime);
		returnButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		previousButton.setOnLongClickListener(this);
		nextButton.setOnLongClickListener(this);
		previousButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		// The mode icon comes from the saved "mode" index, which defaults to 0 when it is absent.
		modeButton.setImageResource(modeIcons[settings.getInt("mode", 0)]);
		skinLayout.setBackgroundResource(skinRes);
		lyricView.setLyricHighlightColor(lyricColor);
		// A new connection object is bound on each portrait setup; the previous one was unbound by
		// the caller.
		serviceConnection = new PlayerServiceConnection(this);
		bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		bindMenuViews();
	}

	/**
	 * Looks up only the landscape subset of views. Fields used only in portrait, such as seekBar,
	 * modeButton, skinLayout and the menu buttons, keep whatever they held before, which is null
	 * if the activity started in landscape.
	 */
	private void setupLandscapeLayout() {
		setContentView(R.layout.activity_player_landscape);
		nameText = (PushView) findViewById(R.id.activity_player_landscape_tv_list);
		previousButton = (ImageButton) findViewById(R.id.activity_player_landscape_ib_previous);
		playButton = (ImageButton) findViewById(R.id.activity_player_landscape_ib_play);
		nextButton = (ImageButton) findViewById(R.id.activity_player_landscape_ib_next);
		coverImage = (ImageView) findViewById(R.id.activity_player_landscape_cover);
		lyricView = (LyricView) findViewById(R.id.activity_player_landscape_lyric);
		lyricView.setLyricHighlightColor(lyricColor);
		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		previousButton.setOnLongClickListener(this);
		nextButton.setOnLongClickListener(this);
		previousButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);
		serviceConnection = new LandscapeServiceConnection(this);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Called only from setupPortraitLayout, so the menu fields are null in an activity that has
	 * only shown landscape; the isPortrait checks in onKeyDown guard those reads.
	 */
	private void bindMenuViews() {
		menuLayout = (RelativeLayout) findViewById(R.id.activity_player_menu);
		menuButton = (ImageButton) findViewById(R.id.activity_player_ib_menu);
		aboutButton = (ImageButton) findViewById(R.id.activity_player_ib_menu_about);
		infoButton = (ImageButton) findViewById(R.id.activity_player_ib_menu_info);
		settingButton = (ImageButton) findViewById(R.id.activity_player_ib_menu_setting);
		exitButton = (ImageButton) findViewById(R.id.activity_player_ib_menu_exit);
		menuButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		menuLayout.setOnTouchListener(this);
	}

	/**
	 * The popup is created without focus, so key events keep reaching onKeyDown. The empty
	 * BitmapDrawable background together with setOutsideTouchable lets a touch outside the popup
	 * dismiss it.
	 */
	private void initVolumePopup() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_volume,
				null);
		volumePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		volumeSeekBar = (SeekBar) view.findViewById(R.id.pupup_volume_seek);
		volumeSeekBar
				.setMax(audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setOnSeekBarChangeListener(this);
		volumePopup.setBackgroundDrawable(new BitmapDrawable());
		volumePopup.setOutsideTouchable(true);
	}

	/**
	 * Long presses on previous and next send codes 4 and 5. Returning true consumes the long
	 * press, so onClick does not also fire on release.
	 */
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.activity_player_ib_previous:
			if (playerController != null) {
				playerController.control(4);
			}
			break;
		case R.id.activity_player_ib_next:
			if (playerController != null) {
				playerController.control(5);
			}
			break;
		case R.id.activity_player_landscape_ib_previous:
			if (playerController != null) {
				playerController.control(4);
			}
			break;
		case R.id.activity_player_landscape_ib_next:
			if (playerController != null) {
				playerController.control(5);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The volume slider and the playback slider share this listener and are told apart by id. The
	 * volume is written only for user drags, so the programmatic syncs in onClick and onKeyDown do
	 * not change it.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.pupup_volume_seek:
			if (fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						0);
			}
			break;
		// While the user drags, only the current time label follows the thumb; the real seek waits
		// for onStopTrackingTouch.
		case R.id.activity_player_seek:
			if (fromUser && seekBar.getMax() > 0) {
				currentTimeText.setText(Formats.formatDuration(progress));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Paired with onStopTrackingTouch: startSeek is sent when a drag begins and seekTo with the
	 * final progress when it ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == R.id.activity_player_seek) {
			if (playerController != null) {
				playerController.startSeek();
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == R.id.activity_player_seek) {
			if (playerController != null) {
				playerController.seekTo(seekBar.getProgress());
			}
		}
	}

	/**
	 * Every release on previous or next sends code 6, including after a short tap or a long press
	 * handled above. Returning false lets the click and long click handlers still run.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.activity_player_ib_previous:
			if (playerController != null && event.getAction() == MotionEvent.ACTION_UP) {
				playerController.control(6);
			}
			break;
		case R.id.activity_player_ib_next:
			if (playerController != null && event.getAction() == MotionEvent.ACTION_UP) {
				playerController.control(6);
			}
			break;
		// A touch down on the menu layout while the menu is open closes it and is consumed. While
		// the menu is closed, the touch is consumed only if the favorite star animation is still
		// showing.
		case R.id.activity_player_menu:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!menuButton.isShown()) {
					if (favoriteIcon.isShown()) {
						return true;
					}
				} else {
					if (menuButton.isEnabled()) {
						animateMenuAction(R.id.activity_player_ib_menu);
					}
					return true;
				}
			}
			break;
		case R.id.activity_player_landscape_ib_previous:
			if (playerController != null && event.getAction() == MotionEvent.ACTION_UP) {
				playerController.control(6);
			}
			break;
		case R.id.activity_player_landscape_ib_next:
			if (playerController != null && event.getAction() == MotionEvent.ACTION_UP) {
				playerController.control(6);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Rereads the skin and lyric colour each time the activity starts, so changes saved elsewhere
	 * appear on return. The background is applied only in portrait because skinLayout comes from
	 * the portrait layout.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		int resId = settings.getInt("skin", R.drawable.skin_bg1);
		int lyricHighlightColor = settings.getInt("lyric", Color.argb(250, 251, 248, 29));
		if (skinRes != resId) {
			skinRes = resId;
			if (isPortrait) {
				skinLayout.setBackgroundResource(skinRes);
			}
		}
		if (lyricColor != lyricHighlightColor) {
			lyricColor = lyricHighlightColor;
			lyricView.setLyricHighlightColor(lyricColor);
		}
	}

	/**
	 * The first half turns the cover from 0 to 90 degrees, leaving it edge-on.
	 * SwapAnimationListener receives the new bitmap and the second half, which runs from 270 to
	 * 360. Each pivot is a margin plus half the size; for example, a leftMargin of 20 and a width
	 * of 200 give 120.
	 */
	void flipCover(final Bitmap cover) {
		int pivotX = coverImage.getWidth() / 2, pivotY = coverImage.getHeight() / 2;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coverImage
				.getLayoutParams();
		FlipAnimation flipAnimation = new FlipAnimation(this, 0, 90,
				params.leftMargin + pivotX, params.topMargin + pivotY, 300.0f,
				true);
		flipAnimation.setDuration(500);
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new AccelerateInterpolator());

		final FlipAnimation flipBackAnimation = new FlipAnimation(this, 270, 360,
				params.leftMargin + pivotX, params.topMargin + pivotY, 300.0f,
				false);
		flipBackAnimation.setDuration(500);
		flipBackAnimation.setFillAfter(true);
		flipBackAnimation.setInterpolator(new AccelerateInterpolator());
		flipAnimation.setAnimationListener(new SwapAnimationListener(this,
				cover, flipBackAnimation));
		coverImage.startAnimation(flipAnimation);
	}

	final void showAbout() {
		AboutDialog aboutDialog = new AboutDialog(this);
		aboutDialog.show();
	}

	/**
	 * Shows a short toast instead of the dialog while no song info is set.
	 */
	final void showMusicInfo() {
		if (musicInfo == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_dialog_musicplay),
					Toast.LENGTH_SHORT).show();
		} else {
			InfoDialog dialog = new InfoDialog(this);
			dialog.show();
			dialog.showTrack(musicInfo);
		}
	}

}
