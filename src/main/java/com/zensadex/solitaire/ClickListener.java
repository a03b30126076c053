package com.zensadex.solitaire;

import android.view.View;

/**
 * A plain click undoes the last move.
 */
class ClickListener implements View.OnClickListener {
    final GameActivity activity;

    ClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.zensadex.solitaire.AppRegistry.undoManager.undo();
    }
}
