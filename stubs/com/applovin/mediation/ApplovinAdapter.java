// Stand-in for the AppLovin mediation adapter ApplovinAdapter, owner of InterstitialLoadListener, AdLoadedRunnable and AdLoadFailedRunnable.
package com.applovin.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

public class ApplovinAdapter {

    public interface Listener {
        void onAdLoaded(ApplovinAdapter adapter);

        void onAdFailedToLoad(ApplovinAdapter adapter, int errorCode);
    }

    /** The loaded ad. */
    AppLovinAd ad;

    /** Receives the load result. */
    Listener listener;

    /** Zone id. */
    String zoneId;

    /** Cleanup before the failure callback. */
    void cleanUp() {
    }

    static void log(int priority, String message) {
        Log.println(priority, "ApplovinAdapter", message);
    }
}
