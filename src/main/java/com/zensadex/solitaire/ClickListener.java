package com.zensadex.solitaire;

import android.view.View;

/**
 * A click on the auto-complete button starts the auto-complete.
 */
class ClickListener implements View.OnClickListener {
    final GameActivity activity;

    ClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRegistry.autoComplete.start();
    }
}
