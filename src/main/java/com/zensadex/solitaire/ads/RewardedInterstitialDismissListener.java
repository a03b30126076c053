/*
 * When the countdown ErrorDialog closes, whether by the posted two-second dismissal or otherwise,
 * shows the rewarded interstitial slot chosen when the dialog opened.
 */
package com.zensadex.solitaire.ads;

import android.content.DialogInterface;

class RewardedInterstitialDismissListener implements DialogInterface.OnDismissListener {
    final RewardedInterstitialManager manager;
    final int index;

    RewardedInterstitialDismissListener(RewardedInterstitialManager mgr, int idx) {
        this.manager = mgr;
        this.index = idx;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.manager.slots.get(this.index).show();
    }
}
