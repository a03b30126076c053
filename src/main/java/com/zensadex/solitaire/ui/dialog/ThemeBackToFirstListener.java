/*
 * Returns the theme pager to its first page when the background view is tapped.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class ThemeBackToFirstListener implements View.OnClickListener {
    final ThemeDialog themeDialog;

    ThemeBackToFirstListener(ThemeDialog themeDialog) {
        this.themeDialog = themeDialog;
    }

    @Override
    public void onClick(View v) {
        themeDialog.pager.setCurrentItem(0);
    }
}
