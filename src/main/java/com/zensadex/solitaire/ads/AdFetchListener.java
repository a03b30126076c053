package com.zensadex.solitaire.ads;

/**
 * Receives interstitial slot events, each keyed by the slot's index in the controller's list.
 */
public interface AdFetchListener {

	/**
	 * Called when an ad fetch / load fails.
	 * @param adIndex Index of the ad slot in this runner's list.
	 * @param retryDelayMs Delay in ms, tracked in the ad slot, before the slot is fetched again.
	 */
	void onFailed(int adIndex, long retryDelayMs);

	/**
	 * Called when an ad is dismissed.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onDismissed(int adIndex);

	/**
	 * Called when an ad playback has finished.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onCompleted(int adIndex);

}
