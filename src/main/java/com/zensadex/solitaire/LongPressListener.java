package com.zensadex.solitaire;

import android.view.View;

/**
 * Long press deals a new game, but only while the dealer is not busy.
 */
class LongPressListener implements View.OnLongClickListener {
    final GameActivity activity;

    LongPressListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!AppRegistry.dealer.isBusy()) {
            AppRegistry.dealer.newGame();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
