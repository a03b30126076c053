/*
 * Starts the yearly purchase and closes the win dialog; WonDialog attaches this listener only when
 * its billing manager is non-null and connected.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class WonRemoveAdListener implements View.OnClickListener {
    final WonDialog wonDialog;

    WonRemoveAdListener(WonDialog wonDialog) {
        this.wonDialog = wonDialog;
    }

    @Override
    public void onClick(View v) {
        wonDialog.billingManager.purchase(wonDialog.billingManager.yearlySku);
        wonDialog.dismiss();
    }
}
