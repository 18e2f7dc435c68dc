/*
 * Runs a player-menu action once the menu's closing animation finishes. The listener is built with
 * the chosen entry's view id. When the animation ends it hides the activity's menu button, then
 * uses that id to show song info, open settings, show the about screen, or broadcast an exit
 * action and finish the activity.
 */
package com.lanvozo.cmeplayer;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import music.mediaplayer.musicplayer.R;

class MenuAnimationListener implements Animation.AnimationListener {
    final PlayerActivity activity;
    /**
     * View id of the chosen entry, matched against the R.id cases in onAnimationEnd; an id not
     * listed only hides the button.
     */
    private final int menuId;

    MenuAnimationListener(PlayerActivity playerActivity, int menuId) {
        activity = playerActivity;
        this.menuId = menuId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hidden menu takes no space and cannot be clicked or focused.
        activity.menuButton.setVisibility(View.GONE);
        activity.menuButton.setClickable(false);
        activity.menuButton.setFocusable(false);
        Intent intent;
        // Run the action of the menu entry that started the closing animation
        switch (menuId) {
            case R.id.activity_player_ib_menu_info:
                activity.showMusicInfo();
                break;
            case R.id.activity_player_ib_menu_setting:
                intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.activity_player_ib_menu_about:
                activity.showAbout();
                break;
            case R.id.activity_player_ib_menu_exit:
                // The broadcast is sent before finish(), so any receiver for this action is
                // notified as this screen closes.
                activity.sendBroadcast(new Intent("com.lanvozo.cmeplayer.action.exit"));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
