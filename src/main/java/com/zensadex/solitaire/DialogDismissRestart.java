/*
 * Dismiss listener tied to one WonDialog. On dismissal it first ends that dialog's end animations
 * and clears score popups, and only then runs the activity's rate, ad and restart-dialog steps.
 */
package com.zensadex.solitaire;

import android.content.DialogInterface;

import com.zensadex.solitaire.ui.dialog.WonDialog;

class DialogDismissRestart implements DialogInterface.OnDismissListener {

    final GameActivity activity;
    final WonDialog wonDialog;
    DialogDismissRestart(GameActivity activity, WonDialog wonDialog) {
        this.activity = activity;
        this.wonDialog = wonDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        wonDialog.endAnimations();
        AppRegistry.animations.clearScorePopups();

        // maybeShowActionAd(1) runs only when maybeShowRateDialog returns false;
        // showRestartDialog(false) runs in both cases.
        if (!activity.maybeShowRateDialog()) {
            activity.maybeShowActionAd(1);
        }

        activity.showRestartDialog(false);
    }
}
