/*
 * Closes the win dialog when the confirm button is tapped.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class WonCloseListener implements View.OnClickListener {
    final WonDialog wonDialog;

    WonCloseListener(WonDialog wonDialog) {
        this.wonDialog = wonDialog;
    }

    @Override
    public void onClick(View v) {
        wonDialog.dismiss();
    }
}
