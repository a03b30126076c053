package com.zensadex.solitaire.ads;

import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Bridges UnityAds events to a UnityRewarded slot. It grants rewards only for completed playback.
 */
class UnityRewardedListener implements IUnityAdsListener {

    final UnityRewarded owner;

    UnityRewardedListener(UnityRewarded owner) {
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
     * Called when an ad playback has finished; rewards completed ads and loads the next one.
     *
     * @param placementId
     * The placement identifier.
     * @param finishState
     * The ending state of the ad.
     */
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (!TextUtils.equals(placementId, this.owner.adUnitId)) {
            // This ad is not for us.
            return;
        }
        // Skipped or errored playback finishes without a reward, but still reloads.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            if (this.owner.listener != null) {
                this.owner.listener.onEarned(this.owner.adIndex);
            }
        }
        // Loads directly, bypassing the slot's time gap and leaving lastFetchTime unchanged.
        UnityAds.load(this.owner.adUnitId);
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
        if (!TextUtils.equals(placementId, this.owner.adUnitId)) {
            // This ad is not for us.
            return;
        }
        // Load and show errors both report as onFailed.
        if (this.owner.listener != null) {
            this.owner.listener.onFailed(this.owner.adIndex);
        }
    }

}
