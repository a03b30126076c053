/*
 * Restarts the current deal: stops auto-complete, has the dealer restore its saved state, marks a
 * game as on the board, closes the dialog, logs a replay event and calls onActionChosen.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.zensadex.solitaire.AppRegistry;

class ReplayClickListener implements View.OnClickListener {
    final NewGameDialog owner;
    ReplayClickListener(NewGameDialog d) { owner = d; }
    @Override public void onClick(View v) {
        AppRegistry.autoComplete.stop();
        AppRegistry.dealer.restoreState();
        owner.activity.gameOnBoard = true;
        owner.dismiss();
        Bundle params = new Bundle();
        params.putString("event", "replay");
        owner.activity.analytics.logEvent(owner.eventName, params);
        owner.onActionChosen();
    }
}
