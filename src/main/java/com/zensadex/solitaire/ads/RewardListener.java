package com.zensadex.solitaire.ads;

/**
 * Receives rewarded slot events, each keyed by the slot's index in the controller's list.
 */
public interface RewardListener {

	/**
	 * Called when a video ad fetch / load fails.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onFailed(int adIndex);

	/**
	 * Called when a video ad was dismissed.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onDismissed(int adIndex);

	/**
	 * Called when a video ad was completed & thus, earned the user
	 * a reward.
	 * @param adIndex Index of the ad slot in this runner's list.
	 */
	void onEarned(int adIndex);

}
