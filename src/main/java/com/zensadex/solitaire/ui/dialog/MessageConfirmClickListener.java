/*
 * Forwards a confirm-button click to the MessageDialog's confirmListener, which is read at click
 * time. When no listener is set, the click does nothing and the dialog stays open.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class MessageConfirmClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageConfirmClickListener(MessageDialog messageDlg) {
        dialog = messageDlg;
    }

    public void onClick(View view) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(view);
        }
    }
}
