// Stand-in for Unity Ads 3.x UnityAds: initializing does nothing; every load reports an error later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void load(final String placementId) {
        // Every load reports INTERNAL_ERROR, with the placement id as the message; real Unity Ads
        // loads the placement and can call onUnityAdsReady.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                l.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }
}
