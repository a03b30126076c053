/*
 * Opens the language dialog on top of the settings dialog and marks the settings as changed.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final SettingsDialog dialog;

    ShowDialogClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new LanguageDialog(dialog.activity).show();
        dialog.changed = true;
    }
}
