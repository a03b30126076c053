/*
 * When run on the reload thread, starts one ad load with the banner's stored config. It is skipped
 * when the banner has no AdView.
 */
package com.zensadex.solitaire.ads;

class FacebookBannerLoadRunnable implements Runnable {
    final FacebookBanner owner;

    FacebookBannerLoadRunnable(FacebookBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.adView != null) {
            this.owner.adView.loadAd(this.owner.loadConfig);
        }
    }
}
