/*
 * Reacts to the theme dialog closing and releases the activity's reference to that dialog.
 */
package com.zensadex.solitaire;

import android.content.DialogInterface;

import com.zensadex.solitaire.ui.dialog.ThemeDialog;

class DismissListener implements DialogInterface.OnDismissListener {
    final GameActivity activity;

    DismissListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls onSettingChange only when the theme changed and themeAdEnabled is set.
        if (ThemeDialog.changed && this.activity.themeAdEnabled) {
            this.activity.onSettingChange();
        }
        // Cleared on every dismissal, whether or not settings were reapplied, so the activity no
        // longer holds the closed dialog.
        this.activity.themeDialog = null;
    }
}
