/*
 * Click handler that opens the system content picker for an image, tagged with a request code so
 * the activity can tell which tile asked.
 */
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
    /**
     * The request code returned with the result, 1 or 2.
     */
    final int request;

    ThemeBgNineClickListener(ThemeSelector themeSelector, GameActivity activity) {
        // Always uses request 1; the card back subclass passes 2 through the other constructor.
        this(activity, 1);
    }

    ThemeBgNineClickListener(GameActivity activity, int request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), request);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the picker, the stack trace is printed and nothing opens.
            e.printStackTrace();
        }
    }
}
