/*
 * Clears the owner's rewarded ad and loaded flag when the ad is dismissed or fails to show, then
 * tells the owner's listener, if one is set, using the owner's adIndex.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Content callback for a shown AdMob rewarded video. Dismissal and failure both release the ad.
 */
class AdmobRewardedCallback extends FullScreenContentCallback {

    final AdmobRewarded owner;

    AdmobRewardedCallback(AdmobRewarded owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both fields are reset before the listener runs, so any listener code already sees the
        // slot as not loaded.
        this.owner.rewardedAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onDismissed(this.owner.adIndex);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.rewardedAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            // Only the index is passed here; the interstitial's failure callback also passes a
            // retry delay.
            this.owner.listener.onFailed(this.owner.adIndex);
        }
    }

}
