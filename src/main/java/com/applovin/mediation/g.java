package com.applovin.mediation;

class g implements Runnable {
    final e b;
    final int a;

    g(e listenerRef, int codeRef){
        b = listenerRef;
        a = codeRef;
    }


    @Override
    public void run() {
        // Posted to the UI thread by e.failedToReceiveAd; the SDK error code passes through
        // unchanged.
        b.a.f.onAdFailedToLoad(b.a, a);
    }
}
