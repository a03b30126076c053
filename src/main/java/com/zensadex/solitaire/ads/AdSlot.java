package com.zensadex.solitaire.ads;

/**
 * Common contract for interstitial slots. Lifecycle hooks may be empty in implementations.
 */
public interface AdSlot {

	/**
	 * Fetches and loads new interstitial ads depending on the current ad status.
	 * @param force Indicates that fetch should be forced.
	 */
	void fetch(boolean force);

	/**
	 * Show a preloaded interstitial ad if possible.
	 */
	void show();

	/**
	 * Get if an interstitial ad is available to display. Should be called after fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	boolean isReady();
	
	void onResume();

	void onPause();

	void onStart();

	void destroy();

}
