package com.zensadex.solitaire.ads;

import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Bridges UnityAds events to a UnityInterstitial slot.
 */
class UnityInterstitialListener implements IUnityAdsListener {

    final UnityInterstitial owner;

    UnityInterstitialListener(UnityInterstitial owner) {
        this.owner = owner;
    }

    /**
     * Called when an ad of a placement is ready.
     *
     * @param placementId
     * The placement identifier.
     */
    @Override
    public void onUnityAdsReady(String placementId) {
        // The placement id is not checked here, so a ready event for any placement resets the
        // flag.
        this.owner.shown = false;
    }

    /**
     * Called when an ad has started.
     *
     * @param placementId
     * The placement identifier.
     */
    @Override
    public void onUnityAdsStart(String placementId) {
    }

    /**
     * Called when an ad playback has finished; refetches right away.
     *
     * @param placementId
     * The placement identifier.
     * @param finishState
     * The ending state of the ad.
     */
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Finish events for other placements are ignored.
        if (!TextUtils.equals(placementId, this.owner.adUnitId)) {
            return;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onCompleted(this.owner.adIndex);
        }
        // A forced fetch bypasses the time gap but still stops while the gate is active.
        this.owner.fetch(true);
    }

    /**
     * Called when an error has occurred.
     *
     * @param unityAdsError
     * The error value.
     * @param placementId
     * The placement identifier.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        // The flag is reset before the id check, so errors from any placement clear it.
        this.owner.shown = false;
        if (!TextUtils.equals(placementId, this.owner.adUnitId)) {
            return;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex, this.owner.retryDelayMs);
        }
    }

}
