/*
 * Drives an AdMob banner view held in a FallbackBanner. Show and hide toggle its visibility with
 * an optional 250 ms slide, getHeight reports its size once loaded, and load issues ad requests
 * under a spacing rule. Each method reads and writes the FallbackBanner's fields directly, so the
 * adapter keeps no state of its own. Load relies on the lastFetchMillis and lastShownMillis values
 * that show and hide maintain to decide when a visible banner needs a new request.
 */
package com.zensadex.solitaire.ads2;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zensadex.solitaire.AppRegistry;
import com.google.android.gms.ads.AdRequest;

class AdmobBannerAdapter implements BannerAdapter {

    final FallbackBanner banner;

    AdmobBannerAdapter(FallbackBanner banner) {
        this.banner = banner;
    }

    /**
     * Returns false while the view is missing, detached from a parent, not loaded, the user is
     * premium or the scheduler is active, and true otherwise. Only the change to visible stamps
     * lastShownMillis, animates and logs, so repeated calls on a shown banner log nothing.
     */
    @Override public boolean show() {
        if (null == banner.adView || null == banner.adView.getParent() || false == banner.loaded) {
            return false;
        }

        if (null != banner.activity3 && banner.activity3.isPremium()) {
            return false;
        }

        if (null != banner.scheduler && banner.scheduler.isActive()) {
            return false;
        }

        if (banner.adView.getVisibility() != View.VISIBLE) {
            banner.lastShownMillis = System.currentTimeMillis();

            banner.adView.setVisibility(View.VISIBLE);

            if (banner.animate) {
                // Slides up from one own height below to its final place.
                TranslateAnimation animate = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
                animate.setDuration(250);
                animate.setInterpolator(new DecelerateInterpolator());

                banner.adView.startAnimation(animate);
            }

            AppRegistry.analyticsLogger.logEventIf("ad_show_banner_total", null, true);
            AppRegistry.analyticsLogger.logEventIf("ad_show_banner_admob", null, true);
        }

        return true;
    }

    @Override public void hide() {
        if (null == banner.adView || null == banner.adView.getParent() || View.VISIBLE != banner.adView.getVisibility()) {
            return;
        }

        // A value of 1 marks the banner as not on screen; show stamps the real time again before
        // load can measure its lifetime.
        banner.lastShownMillis = 1L;
        banner.adView.setVisibility(View.GONE);

        if (banner.animate) {
            TranslateAnimation animate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            animate.setDuration(250);
            animate.setInterpolator(new DecelerateInterpolator());
            banner.adView.startAnimation(animate);
        }
    }

    @Override public int getHeight() {
        int height = 0;

        if (null != banner.adView && banner.loaded) {
            height = banner.adView.getHeight();
        }

        return height;
    }

    @Override public void load()
    {
        // A request already in flight is not doubled.
        if (null == banner.adView || banner.adView.isLoading()) {
            return;
        }

        long current = System.currentTimeMillis();

        // The first load skips the minFetchStepSeconds spacing.
        if (banner.firstLoad) {
            banner.firstLoad = false;
            banner.lastFetchMillis = current;

            AdRequest adRequest = new AdRequest.Builder().build();
            banner.adView.loadAd(adRequest);
        } else if (current >= banner.lastFetchMillis + (banner.minFetchStepSeconds * 1000)) {
            // With minFetchStepSeconds of 30 and the last fetch at t, every call before t+30 s
            // does nothing; after that, a banner that is not loaded requests again.
            if (false == banner.loaded) {
                banner.lastFetchMillis = current;

                AdRequest adRequest = new AdRequest.Builder().build();
                banner.adView.loadAd(adRequest);
            } else if (banner.adView.getVisibility() == View.VISIBLE) {
                // A loaded, visible banner is refreshed only when autoOptimize is off and it has
                // been on screen longer than maxLifetimeMillis; both timers restart so the new ad
                // gets a full lifetime.
                if (!banner.autoOptimize && current > banner.lastShownMillis && (current - banner.lastShownMillis) > banner.maxLifetimeMillis) {
                    banner.lastFetchMillis = current;
                    banner.lastShownMillis = current;

                    AdRequest adRequest = new AdRequest.Builder().build();
                    banner.adView.loadAd(adRequest);
                }
            }
        }
    }
}
