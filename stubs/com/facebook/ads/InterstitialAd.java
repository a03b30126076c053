// Stand-in for Facebook Audience Network's InterstitialAd: every load fails later on the main looper; nothing shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        final InterstitialAdListener l = config.listener;
        if (l != null) {
            // Every load fails here, with an empty AdError posted to the main looper; the real SDK
            // fetches an ad and can call onAdLoaded.
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, new AdError()));
        }
    }

    public void show() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Serves as its own builder. */
    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
