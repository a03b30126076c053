package com.zensadex.solitaire;

import android.view.View;

/**
 * Long press deals a new game, but only while the score tracker is not running.
 */
class LongPressListener implements View.OnLongClickListener {
    final GameActivity activity;

    LongPressListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!com.zensadex.solitaire.AppRegistry.scoreTracker.isBusy()) {
            com.zensadex.solitaire.AppRegistry.scoreTracker.newGame();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
