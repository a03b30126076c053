package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * Rewarded interstitial slot backed by AdMob. Loading starts on the first fetch, not in the
 * constructor.
 */
public class AdmobRewardedInterstitial implements RewardedSlot {

	/** Activity to show ads in. */
	GameActivity activity;

	/** Ad controller listener. */
	RewardedInterstitialListener listener;

	/** AdMob rewarded interstitial ad unit id. */
	private String adUnitId;

	/** Rewarded interstitial ad index for callback. */
	int adIndex;

	/** Rewarded interstitial ad state. */
	RewardedInterstitialAd rewardedInterstitialAd;

	/** Indicates if an ad is fetched & loaded. */
	boolean loaded;

	/**
	 * Create a new AdMob rewarded interstitial ad slot.
	 * @param activity The game activity containing the ad.
	 * @param listener The rewarded interstitial ad controller listener.
	 * @param adUnitId The AdMob rewarded interstitial ad unit id.
	 * @param adIndex The ad index in controller's list.
	 */
	public AdmobRewardedInterstitial(
			GameActivity activity,
			RewardedInterstitialListener listener,
			String adUnitId,
			int adIndex) {
		this.activity = activity;
		this.listener = listener;
		this.adUnitId = adUnitId;
		this.adIndex = adIndex;
	}

	/**
	 * Show a preloaded rewarded interstitial ad if possible.
	 */
	@Override
	public void show() {
		// Both the ad object and the loaded flag must be set before showing.
		if (this.rewardedInterstitialAd == null) {
			return;
		}
		if (!this.loaded) {
			return;
		}
		// A new content callback is attached on each show. It clears the ad on dismiss or failure,
		// so the next fetch can load.
		this.rewardedInterstitialAd.setFullScreenContentCallback(
			new RewardedInterstitialCallback(this));
		this.rewardedInterstitialAd.show(
			this.activity,
			new RewardedInterstitialRewardListener(this));
		// Tracking follows show with no try block, so it is reached only if show returns normally.
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_total", null, true);
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_rewarded_total", null, true);
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_rewarded_admob", null, true);
	}

	/**
	 * Fetches and loads a new rewarded interstitial ad if it is not ready.
	 */
	@Override
	public void fetch() {
		// Fetch does nothing while an ad object is held. It loads again only after a callback
		// clears the ad.
		if (this.rewardedInterstitialAd != null) {
			return;
		}
		this.loaded = false;
		AdRequest request = new AdRequest.Builder().build();
		RewardedInterstitialAd.load(
			this.activity,
			this.adUnitId,
			request,
			new RewardedInterstitialLoadCallback(this));
	}

	/**
	 * Get if a rewarded interstitial ad is available to display.
	 * Should be called after fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	@Override
	public boolean isReady() {
		if (this.rewardedInterstitialAd == null) {
			return false;
		}
		return this.loaded;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void destroy() {
	}
}
