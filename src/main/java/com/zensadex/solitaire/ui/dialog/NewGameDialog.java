/*
 * Offers three choices (new game, new winnable game and replay), each handled by its own listener.
 * Each listener uses this dialog's activity, event name and onActionChosen. Showing the dialog
 * logs a show event under the same event name.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.PrefKeys;
import com.card.game.solitaire.zensadex.R;

public class NewGameDialog extends BaseDialog {
    /**
     * When false, onActionChosen returns without calling the activity's onSettingChange.
     */
    private boolean isManual;
    String eventName;
    GameActivity activity;

    public NewGameDialog(GameActivity activity, boolean isManual) {
        super(activity);
        this.activity = activity;
        this.isManual = isManual;
        eventName = PrefKeys.dialogNewGameKey;
        // The layout and listeners are set in the constructor, so the dialog is complete before
        // show is called.
        setupButtons();
    }

    public void show() {
        super.show();
        Bundle params = new Bundle();
        params.putString("event", "show");
        activity.analytics.logEvent(eventName, params);
    }

    private void setupButtons() {
        setContentView(R.layout.dialog_new_game_menu);
        findViewById(R.id.tv_new_game).setOnClickListener(new NewGameClickListener(this));
        findViewById(R.id.tv_new_winnable_game).setOnClickListener(new NewWinnableGameClickListener(this));
        findViewById(R.id.tv_redeal).setOnClickListener(new ReplayClickListener(this));
    }

    final void onActionChosen() {
        if (!isManual) {
            return;
        }
        activity.onSettingChange();
    }
}
