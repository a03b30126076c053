/*
 * Records revenue from a rewarded interstitial's paid events on the activity of the slot that
 * loaded it.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class RewardedInterstitialPaidListener implements OnPaidEventListener {

    final RewardedInterstitialLoadCallback owner;

    RewardedInterstitialPaidListener(RewardedInterstitialLoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Two owner hops reach the slot's activity; the int cast applies before division, so
        // 1,234,567 micros records 1234.
        this.owner.owner.activity.recordLtvRevenue((int) adValue.getValueMicros() / 1000);
    }

}
