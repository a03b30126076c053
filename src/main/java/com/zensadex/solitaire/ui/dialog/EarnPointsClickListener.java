/*
 * Asks the activity for a rewarded ad and disables the earn button at half opacity; PointsDialog
 * re-enables it only while it is being built.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

class EarnPointsClickListener implements View.OnClickListener {
    final PointsDialog owner;
    EarnPointsClickListener(PointsDialog d) { owner = d; }
    @Override public void onClick(View v) {
        owner.activity.showRewardedAd(true);
        owner.earnButton.setEnabled(false);
        owner.earnButton.setAlpha(0.5f);
    }
}
