package com.zensadex.solitaire.ads;

import android.content.Context;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.facebook.ads.InterstitialAd;

/**
 * Ensures wrapper works with the Facebook interstitial ad unit.
 */
public class FacebookInterstitial implements AdSlot {

    // Facebook ads
    private InterstitialAd interstitial;
    AdFetchListener callback;
    int slot;

    // State
    private int fetchStepSeconds;
    /**
     * Both values are overwritten by the first fetch, which always loads whatever force is.
     */
    private long lastFetchTime = 1;
    private boolean firstFetch = true;
    private InterstitialAd.InterstitialLoadAdConfig loadConfig;

    boolean shown = false;

    private ReminderScheduler adPolicy;

    /**
     * Constructor.
     * @param context The application's current context.
     * @param adPolicy The ReminderScheduler handling ad policy decisions.
     * @param callback The AdFetchListener for callback purposes.
     * @param placementId The id for the ad unit.
     * @param slot The index of this ad in the controller's list.
     */
    public FacebookInterstitial(Context context, ReminderScheduler adPolicy, AdFetchListener callback, String placementId,
                                int slot) {

        this.adPolicy = adPolicy;
        this.slot = slot;
        // Minimum seconds between time-based reloads of a ready ad, read from remote config.
        fetchStepSeconds = (int)AppRegistry.remoteConfig.getLong("facebook_inter_min_fetch_step_time_seconds");
        this.callback = callback;
        interstitial = new com.facebook.ads.InterstitialAd(context, placementId);
        loadConfig = interstitial.buildLoadAdConfig()
            .withAdListener(new FacebookInterstitialListener(this))
            .build();
    }

    @Override
    public void fetch (boolean force) {
        if (adPolicy != null && adPolicy.isActive()) {
            return;
        }

        if (interstitial == null) {
            return;
        }
        long now = System.currentTimeMillis();

        if (firstFetch) {
            firstFetch = false;

            lastFetchTime = now;
            interstitial.loadAd(loadConfig);

            return;
        } else {
            if (force) {
                lastFetchTime = now;
                interstitial.loadAd(loadConfig);

                return;
            }

            // A missing, unloaded or invalidated ad is reloaded at once, without waiting for the
            // interval.
            if (!isReady()) {
                lastFetchTime = now;
                interstitial.loadAd(loadConfig);
                return;
            }

            // With fetchStepSeconds 60 and a last fetch at t, this reload can happen no earlier
            // than t + 60000 ms, and only after the ad was shown.
            if (now >= (lastFetchTime + fetchStepSeconds * 1000)) {
                // Reload only once the loaded ad has been shown.
                if (shown) {
                    lastFetchTime = now;
                    interstitial.loadAd(loadConfig);
                }
            }
        }
    }

    @Override
    public void show () {

        if (!isReady()) {
            return;
        }

        interstitial.show();
        // Marks the current ad as used. The listener clears the flag on the next load or on an
        // error.
        shown = true;
        AppRegistry.analyticsLogger.logEventIf("ad_show_inter_total", null, true);
        AppRegistry.analyticsLogger.logEventIf("ad_show_inter_facebook", null, true);
    }

    @Override
    public boolean isReady() {

        // Invalidated ads count as not ready, so show() skips them and fetch() reloads them.
        return (interstitial != null && interstitial.isAdLoaded() && !interstitial.isAdInvalidated());
    }

    @Override
    public void onStart () {
        // Not needed.
    }

    @Override
    public void onPause () {
        // Not needed.
    }

    @Override
    public void onResume () {
        // Not needed.
    }

    @Override
    public void destroy () {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

}
