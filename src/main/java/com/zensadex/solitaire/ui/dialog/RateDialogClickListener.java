/*
 * Settings entry that closes the settings dialog, opens a RateDialog marked as coming from
 * settings with no refresh on dismiss, and logs the show event.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.zensadex.solitaire.PrefKeys;

class RateDialogClickListener implements View.OnClickListener {
    final SettingsDialog dialog;

    RateDialogClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new RateDialog(dialog.activity, false, true).show();
        dialog.activity.analytics.logEventIf(PrefKeys.reviewMenuShowTotalKey, null, true);
    }
}
