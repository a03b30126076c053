package com.zensadex.solitaire.ads;

/**
 * Receives rewarded interstitial events, each keyed by the slot's index in the controller's list.
 */
public interface RewardedInterstitialListener {

	/**
	 * Called when interstitial ad fetch / load fails.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onFailed(int adIndex);

	/**
	 * Called when interstitial ad was completed & thus, earned the user
	 * a reward.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onEarned(int adIndex);

	/**
	 * Called when interstitial ad was dismissed.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onDismissed(int adIndex);

}
