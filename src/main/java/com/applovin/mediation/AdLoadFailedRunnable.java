package com.applovin.mediation;

class AdLoadFailedRunnable implements Runnable {
    final InterstitialLoadListener loadListener;
    final int errorCode;

    AdLoadFailedRunnable(InterstitialLoadListener loadListener, int errorCode){
        this.loadListener = loadListener;
        this.errorCode = errorCode;
    }


    @Override
    public void run() {
        // Posted to the UI thread by InterstitialLoadListener.failedToReceiveAd; the SDK error code
        // passes through unchanged.
        loadListener.adapter.listener.onAdFailedToLoad(loadListener.adapter, errorCode);
    }
}
