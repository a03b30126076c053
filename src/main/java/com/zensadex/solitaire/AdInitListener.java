/*
 * Callback for the end of mobile ads SDK initialization: it reads each adapter's initialization
 * state, then asks the activity whether to show ads.
 */
package com.zensadex.solitaire;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

class AdInitListener implements OnInitializationCompleteListener {
    final GameActivity activity;

    AdInitListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Map<String, AdapterStatus> adapterStatusMap = status.getAdapterStatusMap();
        for (String adapterClass : adapterStatusMap.keySet()) {
            AdapterStatus adapterStatus = adapterStatusMap.get(adapterClass);
            adapterStatus.getInitializationState();
        }
        // Reached on every completion, whatever states the adapters reported; the argument false
        // is handed to maybeShowAds as given.
        this.activity.maybeShowAds(false);
    }
}
