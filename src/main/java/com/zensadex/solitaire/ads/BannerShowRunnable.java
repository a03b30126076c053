/*
 * Carries a banner index so that BannerManager.postShow can run showBanner later on the main
 * looper; an index of -1 hides every banner.
 */
package com.zensadex.solitaire.ads;

class BannerShowRunnable implements Runnable {
    final BannerManager manager;
    final int index;

    BannerShowRunnable(BannerManager mgr, int idx) {
        this.manager = mgr;
        this.index = idx;
    }

    @Override
    public void run() {
        this.manager.showBanner(this.index);
    }
}
