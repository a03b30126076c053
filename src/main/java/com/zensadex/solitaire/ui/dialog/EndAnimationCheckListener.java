/*
 * Stores the end-animation setting from the switch, plays a sound through the music player, logs 1
 * or 0 under the end-animation key and marks the settings dialog as changed.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;

class EndAnimationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;
    EndAnimationCheckListener(SettingsDialog d) { owner = d; }
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppRegistry.gameView.setEndAnimationEnabled(checked);
        AppRegistry.musicPlayer.playSound(owner.activity);
        Bundle params = new Bundle();
        params.putInt("value", checked ? 1 : 0);
        owner.activity.analytics.logEvent(PrefKeys.menuEndAnimationKey, params);
        owner.changed = true;
    }
}
