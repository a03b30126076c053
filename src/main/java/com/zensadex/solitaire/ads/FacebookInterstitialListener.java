/*
 * Turns Facebook interstitial events into AdFetchListener calls that carry the ad's slot. It also
 * keeps the owner's shown flag, which gates the time-based reload in FacebookInterstitial.fetch.
 */
package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.AppRegistry;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final FacebookInterstitial owner;

    FacebookInterstitialListener (FacebookInterstitial owner) {

        this.owner = owner;
    }

    @Override
    public void onInterstitialDisplayed (Ad ad) {

    }

    @Override
    public void onInterstitialDismissed (Ad ad) {

        if (owner.callback != null) {
            owner.callback.onCompleted(owner.slot);
        }

        // fetch(true) reloads at once, without waiting for the time step, unless the ad policy is
        // active.
        owner.fetch(true);
    }

    @Override
    public void onError (Ad ad, AdError adError) {

        if (owner.callback != null) {
            owner.callback.onFailed(owner.slot, 32000L);
        }

        // With shown cleared, the time-based reload in fetch() stays off until an ad is shown
        // again.
        owner.shown = false;
    }

    @Override
    public void onAdLoaded (Ad ad) {

        // A fresh ad has not been shown yet, so a timed fetch will not replace it.
        owner.shown = false;
    }

    @Override
    public void onAdClicked (Ad ad) {

        // A click counts toward the daily stats and is then reported to the callback through
        // onDismissed.
        AppRegistry.dailyStats.incFbInterstitialClicks();

        if (owner.callback != null) {
            owner.callback.onDismissed(owner.slot);
        }
    }

    @Override
    public void onLoggingImpression (Ad ad) {

    }

}
