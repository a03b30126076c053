/*
 * BannerAdapter view of an AdmobBanner that forwards show, hide and attachment checks to it.
 */
package com.zensadex.solitaire.ads2;

class AdmobBannerHandle implements BannerAdapter {
    final AdmobBanner banner;

    AdmobBannerHandle(AdmobBanner banner) {
        this.banner = banner;
    }

    @Override
    public void load() {
        // Once the ad view sits in the container, load() no longer requests a new ad.
        if (!this.isAttached()) {
            this.banner.loadAd();
        }
    }

    @Override
    public boolean show() {
        return this.banner.show();
    }

    @Override
    public void hide() {
        this.banner.hide();
    }

    public boolean isAttached() {
        return this.banner.isAttached();
    }

    @Override
    public int getHeight() {
        // Height is 0 until a load has succeeded, even when the view already exists.
        if (this.banner.adView == null || !this.banner.loaded) return 0;
        return this.banner.adView.getHeight();
    }
}
