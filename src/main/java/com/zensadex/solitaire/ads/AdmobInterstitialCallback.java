package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.AppRegistry;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Content callback for a shown AdMob interstitial. Dismissal and failure both release the ad.
 */
class AdmobInterstitialCallback extends FullScreenContentCallback {

    final AdmobInterstitial owner;

    AdmobInterstitialCallback(AdmobInterstitial owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.owner.interstitialAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onCompleted(this.owner.adIndex);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.interstitialAd = null;
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex, this.owner.retryDelayMs);
        }
    }

    @Override
    public void onAdClicked() {
        // Counted like the Facebook interstitial click; the listener then refreshes the bonus.
        AppRegistry.dailyStats.incAdmobInterstitialClicks();
        if (this.owner.listener != null) {
            this.owner.listener.onDismissed(this.owner.adIndex);
        }
    }

}
