/*
 * Receives the result of the interstitial load started in the AdmobInterstitial constructor. On
 * success it stores the ad, wires the slot's full-screen and paid listeners, and marks it loaded
 * and not yet shown; on failure it clears the slot and reports the configured retry delay.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final AdmobInterstitial owner;

    InterstitialLoadCallback(AdmobInterstitial owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.onInterstitialLoaded(interstitialAd);
    }

    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        this.owner.interstitialAd = interstitialAd;
        this.owner.interstitialAd.setFullScreenContentCallback(this.owner.fullScreenCallback);
        // Both listeners are set before loaded becomes true, so any ad isReady accepts already
        // reports dismissal and revenue.
        this.owner.interstitialAd.setOnPaidEventListener(this.owner.paidEventListener);
        this.owner.loaded = true;
        // Resetting shown makes fetch treat this new ad as ready but not shown, which a non-forced
        // fetch keeps instead of reloading.
        this.owner.shown = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.owner.loaded = false;
        this.owner.shown = false;
        // A null ad is what lets loadWithReason start the next load, since it only loads when no
        // ad is held.
        this.owner.interstitialAd = null;
        if (this.owner.listener != null) {
            // Reports with the retry delay given at construction.
            this.owner.listener.onFailed(this.owner.adIndex, this.owner.retryDelayMs);
        }
    }

}
