// Stand-in for Facebook Audience Network's RewardedVideoAd: never loads; with no listener nothing is reported.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void show() {
    }

    public boolean isAdLoaded() {
        return false;
    }
}
