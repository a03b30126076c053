// Stand-in for Facebook Audience Network's RewardedVideoAd: every load fails later on the main looper; nothing shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        final RewardedVideoAdListener l = config.listener;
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
    public static class RewardedVideoLoadAdConfig {
        RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
