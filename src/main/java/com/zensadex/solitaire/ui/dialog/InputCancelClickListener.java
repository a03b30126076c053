/*
 * Forwards a cancel tap to the input dialog's current cancel listener, and ignores the tap while
 * that listener is null.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {
    final InputDialog inputDialog;

    InputCancelClickListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        if (inputDialog.cancelListener != null) {
            inputDialog.cancelListener.onClick(v);
        }
    }
}
