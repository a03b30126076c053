/*
 * Receives Facebook ad events for one FacebookBanner. It updates the banner's loaded flag, reports
 * to its BannerCallback and queues the next load through scheduleLoad.
 */
package com.zensadex.solitaire.ads;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {
    final FacebookBanner owner;

    FacebookBannerListener(FacebookBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only a banner that was loaded is reported as failed, so a failed first load does not
        // trigger a fallback.
        boolean prevValid = this.owner.loaded;
        this.owner.loaded = false;
        // disable banner & schedule reload
        if (this.owner.callback != null && prevValid) {
            this.owner.callback.onAdFailed(this.owner.index);
        }
        long curTime = System.currentTimeMillis();
        // Example: with lastRetryTime at 0, an error at 90 s schedules nothing. An error at 130 s
        // schedules a load at 190 s and moves lastRetryTime to 130 s.
        if (curTime - this.owner.lastRetryTime > 120000) {
            this.owner.lastRetryTime = curTime;
            // retry at most once every two minutes
            this.owner.scheduleLoad(60000);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The view is attached once, centered at the container's bottom; later reloads reuse it.
        if (this.owner.adView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.owner.container.addView(this.owner.adView, params);
        }
        this.owner.loaded = true;
        if (this.owner.callback != null) {
            this.owner.callback.onAdLoaded(this.owner.index);
        }
        // After each successful load, the next refresh is queued two minutes out.
        this.owner.scheduleLoad(120000);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AppRegistry.dailyStats.incFbBannerClicks();
        if (this.owner.callback != null) {
            this.owner.callback.onAdClicked(this.owner.index);
        }
        // A click replaces any pending refresh with a reload one minute later.
        this.owner.scheduleLoad(60000);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
