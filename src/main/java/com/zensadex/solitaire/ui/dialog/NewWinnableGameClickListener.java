/*
 * Stops auto-complete, deals through dealer.deal(true) instead of newGame, marks a game as on the
 * board, closes the dialog, logs new_winnable_game under the dialog's event name and calls
 * onActionChosen.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.zensadex.solitaire.AppRegistry;

class NewWinnableGameClickListener implements View.OnClickListener {
    final NewGameDialog owner;
    NewWinnableGameClickListener(NewGameDialog d) { owner = d; }
    @Override public void onClick(View v) {
        AppRegistry.autoComplete.stop();
        AppRegistry.dealer.deal(true);
        owner.activity.gameOnBoard = true;
        owner.dismiss();
        Bundle params = new Bundle();
        params.putString("event", "new_winnable_game");
        owner.activity.analytics.logEvent(owner.eventName, params);
        owner.onActionChosen();
    }
}
