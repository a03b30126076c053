/*
 * When run, asks the interstitial slot at the stored index to fetch, passing force through.
 * InterstitialManager posts it after checking the index range.
 */
package com.zensadex.solitaire.ads;

class InterstitialFetchRunnable implements Runnable {
    final InterstitialManager manager;
    final int index;
    final boolean force;

    InterstitialFetchRunnable(InterstitialManager mgr, int idx, boolean force) {
        this.manager = mgr;
        this.index = idx;
        this.force = force;
    }

    @Override
    public void run() {
        this.manager.slots.get(this.index).fetch(this.force);
    }
}
