package com.zensadex.solitaire.ui.dialog;

import android.content.DialogInterface;

/**
 * Calls onSettingChange once the feedback dialog closes, but only when the rate dialog was built with
 * refreshOnDismiss.
 */
class RateFeedbackDismissListener implements DialogInterface.OnDismissListener {
    final RateConfirmClickListener confirmListener;

    RateFeedbackDismissListener(RateConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on any dismissal of the feedback dialog, whether it was cancelled or sent.
        if (confirmListener.refreshOnDismiss) {
            confirmListener.activity.onSettingChange();
        }
    }
}
