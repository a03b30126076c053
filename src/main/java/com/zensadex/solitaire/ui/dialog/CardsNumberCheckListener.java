/*
 * Handles the draw-count switch in settings. Checked stores a draw count of 3 and unchecked stores
 * 1. It then shows a toast, has the activity update its native solver, logs the count to analytics
 * and marks the dialog as changed.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;
import com.card.game.solitaire.zensadex.R;

class CardsNumberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;
    CardsNumberCheckListener(SettingsDialog d) { owner = d; }
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Stored as a string, which matches the "3".equals check SettingsDialog uses to set this
        // switch's initial state.
        AppRegistry.gameView.setDrawCount(checked ? "3" : "1");
        AppRegistry.showToast(owner.activity.getString(R.string.setting_take_effect), owner.activity);
        owner.activity.updateNativeSolver();
        Bundle params = new Bundle();
        params.putInt("value", checked ? 3 : 1);
        owner.activity.analytics.logEvent(PrefKeys.menuDrawCountKey, params);
        owner.changed = true;
    }
}
