/*
 * AdMob callbacks for an AdmobBanner. On the first success a loaded ad is placed in the banner's
 * container, then it is flagged as loaded and the activity is told to re-animate its toolbar. A
 * click updates click statistics and asks the banner's callback to refresh its score. A failed
 * load leaves the loaded flag as it was.
 */
package com.zensadex.solitaire.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdmobListener extends AdListener {
    final AdmobBanner banner;

    AdmobListener(AdmobBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The view is added only once; later loads keep its place at the bottom centre of the
        // container.
        if (this.banner.adView.getParent() == null) {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.banner.container.addView(this.banner.adView, relParams);
            // Measuring with unspecified specs gives the view a measured size right away, before
            // the next layout pass.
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
        if (this.banner.callback != null) {
            this.banner.callback.refreshScore();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
