/*
 * Records the tapped language row as the dialog's pending choice and moves the highlight to it.
 * Nothing is saved until confirm is pressed, and a clicked view without an Integer tag would fail
 * at the unboxing cast.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class LanguageItemClickListener implements View.OnClickListener {
    final LanguageDialog dialog;

    LanguageItemClickListener(LanguageDialog languageDlg) {
        dialog = languageDlg;
    }

    public void onClick(View view) {
        int index = (int) view.getTag();
        dialog.pendingIndex = index;
        dialog.highlightSelection(index);
    }
}
