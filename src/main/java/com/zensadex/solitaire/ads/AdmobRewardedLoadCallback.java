/*
 * Handles the result of the rewarded ad load started in the AdmobRewarded constructor, writing the
 * ad and the loaded flag into that slot, which isReady then reads.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdmobRewardedLoadCallback extends RewardedAdLoadCallback {

    final AdmobRewarded owner;

    AdmobRewardedLoadCallback(AdmobRewarded owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.onRewardedLoaded(rewardedAd);
    }

    public void onRewardedLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        this.owner.rewardedAd = rewardedAd;
        // The slot's full-screen callback is attached before loaded is set, so every ad that can
        // count as ready already reports its show events.
        this.owner.rewardedAd.setFullScreenContentCallback(this.owner.fullScreenCallback);
        this.owner.loaded = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Clearing both fields keeps isReady false, so a later fetch can load again once the
        // minimum fetch step has passed.
        this.owner.rewardedAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex);
        }
    }

}
