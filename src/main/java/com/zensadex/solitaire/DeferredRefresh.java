/*
 * Runnable that, when run, asks the activity's ad controller to refresh ads, passing true.
 */
package com.zensadex.solitaire;

class DeferredRefresh implements Runnable {
    final GameActivity activity;
    DeferredRefresh(GameActivity activityRef) {
        activity = activityRef;
    }
    @Override
    public void run() {
        activity.adController.refreshAds(true);
    }
}
