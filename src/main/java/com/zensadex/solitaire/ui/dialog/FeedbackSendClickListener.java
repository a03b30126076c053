/*
 * Handles the send button of FeedbackDialog. It reads the trimmed input and submits it on a new
 * background thread only when it is not empty, then always closes the dialog.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.zensadex.solitaire.GameActivity;

/**
 * @Class: FeedbackSendClickListener
 *
 * @Description: Send button click listener of FeedbackDialog
 *
 */
class FeedbackSendClickListener implements View.OnClickListener {

    final FeedbackDialog dialog;
    final GameActivity activity;

    FeedbackSendClickListener(FeedbackDialog dialog, GameActivity activity) {
        this.dialog = dialog;
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // The text is read before dismiss is called, so it is captured while the dialog is still
        // open.
        String feedback = dialog.inputField.getText().toString().trim();
        // Input made only of whitespace trims to an empty string and sends nothing, yet the dialog
        // still closes.
        if (feedback.length() > 0) {
            new Thread(new FeedbackSubmitTask(this, feedback)).start();
        }
        dialog.dismiss();
    }

}
