/*
 * Forwards a cancel-button click to the MessageDialog's cancelListener, which is read at click
 * time. When no listener is set, the click does nothing and the dialog stays open.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class MessageCancelClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageCancelClickListener(MessageDialog messageDlg) {
        dialog = messageDlg;
    }

    public void onClick(View view) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(view);
        }
    }
}
