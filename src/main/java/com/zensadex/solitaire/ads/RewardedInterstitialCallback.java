/*
 * Full-screen callback set on the rewarded interstitial at each show. Failure to show and
 * dismissal both drop the held ad, which is what lets the next fetch load again; they differ only
 * in which listener method is called.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedInterstitialCallback extends FullScreenContentCallback {

    final AdmobRewardedInterstitial owner;

    RewardedInterstitialCallback(AdmobRewardedInterstitial owner) {
        super();
        this.owner = owner;
    }

    /**
     * The start of showing changes no slot state.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // fetch returns early while an ad is held, so nulling it here is needed for any later
        // load.
        this.owner.rewardedInterstitialAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.owner.rewardedInterstitialAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onDismissed(this.owner.adIndex);
        }
    }

}
