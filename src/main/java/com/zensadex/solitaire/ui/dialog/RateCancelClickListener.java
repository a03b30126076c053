/*
 * Closes the rate dialog without saving the selected stars or logging anything.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class RateCancelClickListener implements View.OnClickListener {
    final RateDialog rateDialog;

    RateCancelClickListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.dismiss();
    }
}
