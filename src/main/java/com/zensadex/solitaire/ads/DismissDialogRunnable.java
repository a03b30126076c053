/*
 * Dismisses the given ErrorDialog when run. RewardedInterstitialManager posts one two seconds
 * after showing that dialog, which fires the dialog's dismiss listener.
 */
package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.ui.dialog.ErrorDialog;

class DismissDialogRunnable implements Runnable {
    final RewardedInterstitialManager manager;
    final ErrorDialog dialog;

    DismissDialogRunnable(RewardedInterstitialManager mgr, ErrorDialog dialog) {
        this.manager = mgr;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
