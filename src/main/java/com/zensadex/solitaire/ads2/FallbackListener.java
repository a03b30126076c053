/*
 * AdMob callbacks for a FallbackBanner. A success attaches the view to the container once, marks
 * the banner loaded and re-animates the activity toolbar, and a failure clears the loaded flag and
 * also re-animates the toolbar. A click records statistics, pushes the banner's lastShownMillis
 * back past its lifetime and refreshes the scheduler's score.
 */
package com.zensadex.solitaire.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class FallbackListener extends AdListener {
    final FallbackBanner banner;

    FallbackListener(FallbackBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Cleared on failure, so a failed request after an earlier success drops the loaded state.
        this.banner.loaded = false;
        this.banner.activity.onToolbarAnimate();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Added only on the first successful load, centred at the bottom, and measured at once.
        if (this.banner.adView.getParent() == null) {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.banner.container.addView(this.banner.adView, relParams);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.banner.adView.measure(w, h);
        }
        this.banner.loaded = true;
        this.banner.activity.onToolbarAnimate();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        com.zensadex.solitaire.AppRegistry.dailyStats.incAdmobBannerClicks();
        com.zensadex.solitaire.AppRegistry.gameView.recordAdClick();
        // Sets the show time 10 ms further back than maxLifetimeMillis; with a 60000 ms lifetime
        // it lands 60010 ms before now.
        this.banner.lastShownMillis = System.currentTimeMillis() - this.banner.maxLifetimeMillis - 10;
        if (this.banner.scheduler != null) {
            this.banner.scheduler.refreshScore();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
