/*
 * Forwards a confirm tap to the input dialog's current confirm listener, and ignores the tap while
 * that listener is null.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class InputConfirmClickListener implements View.OnClickListener {
    final InputDialog inputDialog;

    InputConfirmClickListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        if (inputDialog.confirmListener != null) {
            inputDialog.confirmListener.onClick(v);
        }
    }
}
