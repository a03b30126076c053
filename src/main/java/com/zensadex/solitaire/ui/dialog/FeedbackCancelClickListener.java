/*
 * Forwards a cancel tap to whatever listener the feedback dialog holds at that moment, and does
 * nothing if it is null.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class FeedbackCancelClickListener implements View.OnClickListener {
    final FeedbackDialog feedbackDialog;

    FeedbackCancelClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(View v) {
        if (feedbackDialog.cancelListener != null) {
            feedbackDialog.cancelListener.onClick(v);
        }
    }
}
