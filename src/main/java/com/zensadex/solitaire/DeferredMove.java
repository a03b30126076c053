/*
 * Runnable that stores an ad context and a showAds value at construction and, when run, hands both
 * to the activity ad controller's canShowInterstitial check.
 */
package com.zensadex.solitaire;

class DeferredMove implements Runnable {
    final GameActivity activity;
    final int adsContext;
    final int showAds;

    DeferredMove(GameActivity activityRef, int adsContext, int showAds) {
        activity = activityRef;
        this.adsContext = adsContext;
        this.showAds = showAds;
    }


    @Override
    public void run() {
        // adsContext is one-based here; canShowInterstitial receives it zero-based, e.g. 3 becomes 2.
        activity.adController.canShowInterstitial(adsContext - 1, showAds);
    }
}
