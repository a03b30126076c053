/*
 * Stores the Vegas scoring setting from the switch, shows the setting_take_effect string as a
 * toast, logs 1 or 0 under the Vegas mode key and marks the settings dialog as changed. Unlike the
 * draw-count switch, it does not update the native solver.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;
import com.card.game.solitaire.zensadex.R;

class VegasModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;
    VegasModeCheckListener(SettingsDialog d) { owner = d; }
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppRegistry.gameView.setVegasMode(checked);
        AppRegistry.showToast(owner.activity.getString(R.string.setting_take_effect), owner.activity);
        Bundle params = new Bundle();
        params.putInt("value", checked ? 1 : 0);
        owner.activity.analytics.logEvent(PrefKeys.menuVegasModeKey, params);
        owner.changed = true;
    }
}
