/*
 * Closes the language dialog without applying the pending choice or changing the stored language.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class LanguageCancelClickListener implements View.OnClickListener {
    final LanguageDialog dialog;

    LanguageCancelClickListener(LanguageDialog languageDlg) {
        dialog = languageDlg;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
