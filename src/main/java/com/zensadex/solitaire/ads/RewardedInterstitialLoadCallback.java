/*
 * Handles the load started by AdmobRewardedInterstitial.fetch. Success stores the ad, attaches a
 * paid listener and marks the slot loaded; the full-screen callback is attached later, by show.
 * Failure empties the slot and reports the slot index.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    final AdmobRewardedInterstitial owner;

    RewardedInterstitialLoadCallback(AdmobRewardedInterstitial owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        this.onRewardedInterstitialLoaded(rewardedInterstitialAd);
    }

    public void onRewardedInterstitialLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        this.owner.rewardedInterstitialAd = rewardedInterstitialAd;
        // The paid listener is given this callback rather than the slot and reaches the activity
        // through this callback's owner.
        this.owner.rewardedInterstitialAd.setOnPaidEventListener(
            new RewardedInterstitialPaidListener(this));
        // isReady needs both the stored ad and this flag, so setting it last keeps a half-set slot
        // from showing.
        this.owner.loaded = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // With the ad null, the next fetch passes its early return and starts a new load.
        this.owner.rewardedInterstitialAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex);
        }
    }

}
