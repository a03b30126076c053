/*
 * Asks the rewarded slot at the stored index to fetch when run; RewardedManager posts it after
 * checking the index.
 */
package com.zensadex.solitaire.ads;

class RewardedFetchRunnable implements Runnable {
    final RewardedManager manager;
    final int index;

    RewardedFetchRunnable(RewardedManager mgr, int idx) {
        this.manager = mgr;
        this.index = idx;
    }

    @Override
    public void run() {
        this.manager.slots.get(this.index).fetch();
    }
}
