/*
 * Default cancel action for InputDialog: it closes the dialog and runs no other step.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class InputDismissClickListener implements View.OnClickListener {
    final InputDialog inputDialog;

    InputDismissClickListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        inputDialog.dismiss();
    }
}
