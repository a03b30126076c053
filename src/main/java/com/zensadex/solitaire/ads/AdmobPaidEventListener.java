/*
 * Passes each AdMob paid event of an interstitial slot to the game activity as lifetime revenue.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class AdmobPaidEventListener implements OnPaidEventListener {

    final AdmobInterstitial owner;

    AdmobPaidEventListener(AdmobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // The cast binds before the division, so 2,500,000 micros becomes 2500 and any remainder
        // under 1000 is dropped.
        this.owner.activity.recordLtvRevenue((int) adValue.getValueMicros() / 1000);
    }

}
