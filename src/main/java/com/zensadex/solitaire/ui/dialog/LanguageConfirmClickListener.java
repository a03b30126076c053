/*
 * Applies the language choice when confirm is clicked. It always dismisses first, and only when a
 * different row was tapped and that row's value differs from the game view's current language does
 * it store the value and restart the app through the activity.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.zensadex.solitaire.AppRegistry;

class LanguageConfirmClickListener implements View.OnClickListener {
    final LanguageDialog dialog;

    LanguageConfirmClickListener(LanguageDialog languageDlg) {
        dialog = languageDlg;
    }

    public void onClick(View view) {
        dialog.dismiss();
        // An unchanged choice skips the restart, because pendingIndex is set to selectedIndex when
        // the dialog is built.
        if (dialog.pendingIndex != dialog.selectedIndex) {
            // The check compares value strings, so picking a row whose value already matches the
            // current language does not restart.
            if (!dialog.values[dialog.pendingIndex].equals(AppRegistry.gameView.getLanguage())) {
                AppRegistry.gameView.setLanguage(dialog.values[dialog.pendingIndex]);
                dialog.activity.restartApp();
                return;
            }
            dialog.dismiss();
        }
    }
}
