package com.zensadex.solitaire;

import android.content.DialogInterface;

import com.zensadex.solitaire.ui.dialog.SettingsDialog;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final GameActivity activity;
    final SettingsDialog settingsDialog;

    DialogDismissListener(GameActivity activity, SettingsDialog settingsDialog) {
        this.activity = activity;
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal calls onSettingChange only when settings changed and settingsAdEnabled is set;
        // otherwise it does nothing.
        if ((settingsDialog.changed) && activity.settingsAdEnabled) {
            activity.onSettingChange();
        }
    }
}
