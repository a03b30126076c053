/*
 * Adds each paid-event value from the banner to the activity's lifetime revenue, divided by 1000
 * from micros; e.g. 2500 micros become 2.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class AdMobPaidListener implements OnPaidEventListener {

    final AdMobBanner owner;

    AdMobPaidListener (AdMobBanner owner) {

        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {

        int rev = (int) adValue.getValueMicros() / 1000;
        owner.activity.recordLtvRevenue(rev);
    }

}
