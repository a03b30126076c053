/*
 * Wraps a BannerManager so that a Handler can later call its showPendingBanner on the handler's
 * thread.
 */
package com.zensadex.solitaire.ads;

class BannerCheckRunnable implements Runnable {
    final BannerManager manager;

    BannerCheckRunnable(BannerManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        this.manager.showPendingBanner();
    }
}
