/*
 * Lets the ad controller's loadAds run with true as a Runnable.
 */
package com.zensadex.solitaire.ads;

class FetchRunnable implements Runnable {

    final AdController controller;

    FetchRunnable(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.loadAds(true);
    }

}
