/*
 * Confirm handler for the dialog opened by HiddenMenuClickListener, which passes itself in as
 * tapListener.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.ToastUtils;

/**
 * Parses the hidden dialog's text as an int and applies it to the dealer.
 */
class HiddenMenuConfirmListener implements View.OnClickListener {
    final HiddenMenuClickListener tapListener;
    final InputDialog inputDialog;

    HiddenMenuConfirmListener(HiddenMenuClickListener tapListener, InputDialog inputDialog) {
        this.tapListener = tapListener;
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception, whether from empty or non-numeric text or from dealWithSeed, skips
        // dismiss and shows its message as a long toast, so the dialog stays open for another try.
        try {
            int val = Integer.parseInt(inputDialog.getInput());
            AppRegistry.dealer.dealWithSeed(true, val);
            inputDialog.dismiss();
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage(), Toast.LENGTH_LONG);
        }
    }
}
