/*
 * Asks the rewarded interstitial slot at the stored index to fetch when run; the manager's
 * scheduleFetch posts it after an index check.
 */
package com.zensadex.solitaire.ads;

class RewardedInterstitialFetchRunnable implements Runnable {
    final RewardedInterstitialManager manager;
    final int index;

    RewardedInterstitialFetchRunnable(RewardedInterstitialManager mgr, int idx) {
        this.manager = mgr;
        this.index = idx;
    }

    @Override
    public void run() {
        this.manager.slots.get(this.index).fetch();
    }
}
