/*
 * Forwards a confirm tap to whatever listener the feedback dialog holds at that moment, and does
 * nothing if it is null.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class FeedbackConfirmClickListener implements View.OnClickListener {
    final FeedbackDialog feedbackDialog;

    FeedbackConfirmClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(View v) {
        if (feedbackDialog.confirmListener != null) {
            feedbackDialog.confirmListener.onClick(v);
        }
    }
}
