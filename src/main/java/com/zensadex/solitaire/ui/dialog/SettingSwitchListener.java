package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;

/**
 * Switch handler for left-hand mode in the settings dialog. It saves the choice, relays out the
 * board, logs the new state and marks the dialog as changed.
 */
class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;

    SettingSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isOn) {
        AppRegistry.gameView.setLeftHandMode(isOn);
        // The dealer may not exist yet, so the relayout is skipped when it is null.
        if (AppRegistry.dealer != null) {
            dialog.activity.applyLayoutForOrientation();
            dialog.activity.updateRecyclesVisibility();
        }

        // The event carries the state as an int: 1 for on, 0 for off.
        Bundle params = new Bundle();
        params.putInt("value", isOn ? 1 : 0);
        dialog.activity.analytics.logEvent(PrefKeys.menuLeftHandModeKey, params);
        dialog.changed = true;
    }
}
