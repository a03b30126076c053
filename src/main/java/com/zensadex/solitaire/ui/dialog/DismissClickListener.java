package com.zensadex.solitaire.ui.dialog;

import android.view.View;

/**
 * @Class: DismissClickListener
 *
 * @Description: Dismiss button click listener of FeedbackDialog
 *
 */
class DismissClickListener implements View.OnClickListener {

    final FeedbackDialog dialog;

    DismissClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without reading or sending any input.
        dialog.dismiss();
    }

}
