/*
 * Logs a warning tagged FeedbackDialog, with the exception, when the feedback document write
 * fails. Nothing is retried and nothing is shown to the user.
 */
package com.zensadex.solitaire.ui.dialog;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * @Class: FeedbackFailureListener
 *
 * @Description: Failure listener when FeedbackSubmitTask is done
 *
 */
class FeedbackFailureListener implements OnFailureListener {

    final FeedbackSubmitTask task;

    FeedbackFailureListener(FeedbackSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("FeedbackDialog", "Error adding document", e);
    }

}
