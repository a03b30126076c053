package com.zensadex.solitaire.ads;

/**
 * Common contract for rewarded video and rewarded interstitial slots. Lifecycle hooks may be
 * empty in implementations.
 */
public interface RewardedSlot {

	/**
	 * Fetches and loads a new ad if the current one is not ready.
	 */
	void fetch();

	/**
	 * Show a preloaded ad if possible.
	 */
	void show();

	/**
	 * @return true if an ad is fetched & loaded.
	 */
	boolean isReady();

	void onResume();

	void onPause();

	void destroy();

}
