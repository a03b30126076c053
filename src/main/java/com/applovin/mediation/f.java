package com.applovin.mediation;

class f implements Runnable {

    final e a;
    f(e listenerRef) {
        a = listenerRef;
    }

    @Override
    public void run() {
        // Posted to the UI thread by e.adReceived once the ad is stored.
        a.a.f.onAdLoaded(a.a);
    }
}
