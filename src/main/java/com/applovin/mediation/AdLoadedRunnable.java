package com.applovin.mediation;

class AdLoadedRunnable implements Runnable {

    final InterstitialLoadListener loadListener;
    AdLoadedRunnable(InterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        // Posted to the UI thread by InterstitialLoadListener.adReceived once the ad is stored.
        loadListener.adapter.listener.onAdLoaded(loadListener.adapter);
    }
}
