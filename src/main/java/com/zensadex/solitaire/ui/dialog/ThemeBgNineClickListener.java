package com.zensadex.solitaire.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.zensadex.solitaire.GameActivity;

/**
 * The custom background tile: picks an image, which GameActivity.onActivityResult takes as request 1.
 */
class ThemeBgNineClickListener implements View.OnClickListener {
    final GameActivity activity;

    ThemeBgNineClickListener(ThemeSelector themeSelector, GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
