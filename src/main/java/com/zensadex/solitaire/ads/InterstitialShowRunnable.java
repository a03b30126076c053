/*
 * Shows the interstitial slot at the stored index when run; requestShow posts it after the random
 * show delay.
 */
package com.zensadex.solitaire.ads;

class InterstitialShowRunnable implements Runnable {
    final InterstitialManager manager;
    final int index;

    InterstitialShowRunnable(InterstitialManager mgr, int idx) {
        this.manager = mgr;
        this.index = idx;
    }

    @Override
    public void run() {
        this.manager.slots.get(this.index).show();
    }
}
