// Stand-in for the AppLovin mediation adapter ApplovinAdapter, owner of the first commit's e, f and g.
package com.applovin.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

public class ApplovinAdapter {

    public interface Listener {
        void onAdLoaded(ApplovinAdapter adapter);

        void onAdFailedToLoad(ApplovinAdapter adapter, int errorCode);
    }

    /** The loaded ad. */
    AppLovinAd b;

    /** Receives the load result. */
    Listener f;

    /** Zone id. */
    String h;

    /** Cleanup before the failure callback. */
    void a() {
    }

    static void log(int priority, String message) {
        Log.println(priority, "ApplovinAdapter", message);
    }
}
