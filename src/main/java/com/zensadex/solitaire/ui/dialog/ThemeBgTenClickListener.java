package com.zensadex.solitaire.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.zensadex.solitaire.GameActivity;

/**
 * The custom card back tile: picks an image, which GameActivity.onActivityResult takes as request 2.
 */
class ThemeBgTenClickListener implements View.OnClickListener {
    final GameActivity activity;

    ThemeBgTenClickListener(ThemeSelector themeSelector, GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
