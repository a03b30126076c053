/*
 * Wraps an AdMob AdView as a BannerAd for a banner at the bottom of the screen. The constructor
 * picks the ad size and hooks up AdMobBannerListener and AdMobPaidListener, leaving the view
 * invisible and outside any layout. load() requests an ad, the listener attaches the view to the
 * container and sets loaded, and only then can show() make it visible. The fields are
 * package-private so both listeners can read and update them.
 */
package com.zensadex.solitaire.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner implements BannerAd {

    GameActivity activity;
    private ReminderScheduler adPolicy;

    // AdMob
    AdView adView;
    BannerCallback callback;
    int slot;

    // Banner
    RelativeLayout container;
    boolean loaded;

    public AdMobBanner(GameActivity activity, ReminderScheduler adPolicy, RelativeLayout container, BannerCallback callback,
                String placementID, int slot, boolean smart) {

        this.activity = activity;
        this.adPolicy = adPolicy;

        this.slot = slot;
        this.callback = callback;
        loaded = false;
        this.container = container;
        adView = new AdView(this.activity);

        // With smart false the banner is sized to the full screen width in dp, anchored adaptive
        // for the current orientation; e.g. 1080 px at density 2.75 gives 392.7, truncated to 392
        // dp. Any exception there falls back to SMART_BANNER.
        if (smart) {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        else {
            try {
                DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
                float widthPixels = dm.widthPixels;
                float density = dm.density;
                float widthDp = widthPixels / density;
                int width = (int)widthDp;
                AdSize adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, width);
                adView.setAdSize(adaptiveSize);
            }
            catch (Exception e) {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        }
        adView.setAdUnitId(placementID);
        adView.setAdListener(new AdMobBannerListener(this));
        adView.setOnPaidEventListener(new AdMobPaidListener(this));
        adView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void load() {

        // An active adPolicy blocks new requests; a banner that has already loaded stays as it is.
        if (adPolicy != null && adPolicy.isActive()) {

            return;
        }

        // Skipping while a request is in flight keeps repeated load() calls from stacking
        // requests.
        if (adView == null || adView.isLoading()) {
            return;
        }

        // Create ad request.
        AdRequest adRequest = (new AdRequest.Builder()).build();

        adView.loadAd(adRequest);
    }

    @Override
    public void hide() {
        if (adView == null) {
            return;
        }

        if (adView.getVisibility() == View.VISIBLE) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (adView == null) {
            return;
        }

        // Only AdMobBannerListener sets loaded, so show() does nothing until the first ad has
        // arrived.
        if (!isLoaded()) {
            return;
        }

        // For premium users the banner is hidden instead, even when it is loaded.
        if (activity.isPremium()) {
            hide();
            return;
        }

        // Because of the visibility check, the analytics events count each change from hidden to
        // shown once, not each show() call.
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
            // Record counts.
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_total", null);
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_admob", null);
        }
    }

    @Override
    public int getHeight () {

        if (adView == null) {
            return 0;
        }

        // A View's height stays 0 until the view has been laid out in the container.
        return adView.getHeight();
    }

    @Override
    public boolean isLoaded() {

        return loaded;
    }

    @Override
    public void resume () {

        if (adView == null) {
            return;
        }

        adView.resume();
    }

    @Override
    public void pause () {

        if (adView == null) {
            return;
        }

        adView.pause();
    }

    @Override
    public void destroy () {

        if (adView == null) {
            return;
        }

        adView.destroy();
    }

    @Override
    public boolean canRefresh() {

        return true;
    }

}
