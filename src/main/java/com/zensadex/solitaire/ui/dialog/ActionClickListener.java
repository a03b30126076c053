/*
 * Starts the yearly subscription purchase through the settings dialog's billing manager when the
 * view is tapped.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SettingsDialog dialog;

    ActionClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.billingManager.purchase(dialog.billingManager.yearlySku);
    }
}
