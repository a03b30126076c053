package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Rewarded slot backed by AdMob. It loads once at construction and again on throttled fetches.
 */
public class AdmobRewarded implements RewardedSlot {

	/** Activity to show ads in. */
	private GameActivity activity;

	/** Rewarded video ad controller listener. */
	RewardListener listener;

	/** AdMob rewarded video ad unit id. */
	private String adUnitId;

	/** Rewarded video ad index for callback. */
	int adIndex;

	/** Rewarded video ad state. */
	RewardedAd rewardedAd = null;

	/** Minimum value (in seconds) between each ad fetch. */
	private int minFetchStepSeconds;

	/** Last time an ad fetch took place. */
	private long lastFetchTime = 1;

	/** Indicates if an ad is fetched & loaded. */
	boolean loaded;

	/** AdMob rewarded video callback object. */
	FullScreenContentCallback fullScreenCallback;

	/**
	 * Create a new AdMob rewarded video ad slot.
	 * @param activity The game activity containing the ad.
	 * @param listener The rewarded video ad controller listener.
	 * @param adUnitId The AdMob rewarded video ad unit id.
	 * @param adIndex The ad index in controller's list.
	 */
	public AdmobRewarded(
			GameActivity activity,
			RewardListener listener,
			String adUnitId,
			int adIndex) {
		this.activity = activity;
		this.listener = listener;
		this.adIndex = adIndex;
		this.adUnitId = adUnitId;
		this.minFetchStepSeconds =
			(int) AppRegistry.remoteConfig.getLong("admob_rewarded_min_fetch_step_time_seconds");
		this.loaded = false;
		// Created before the load, because the load callback attaches it to the received ad.
		this.fullScreenCallback = new AdmobRewardedCallback(this);
		// Loads from the constructor report through AdmobRewardedLoadCallback, and later loads
		// through the retry callback.
		RewardedAd.load(
				this.activity,
				this.adUnitId,
				new AdRequest.Builder().build(),
				new AdmobRewardedLoadCallback(this));
	}

	/**
	 * Fetches and loads a new rewarded video ad if it is not ready.
	 */
	@Override
	public void fetch() {
		long curTime = System.currentTimeMillis();
		// For example, with a 45 s step and a last fetch at 10000 ms, nothing loads before 55000
		// ms.
		if (this.isReady() || curTime < this.lastFetchTime + this.minFetchStepSeconds * 1000) {
			// A ready ad is kept; otherwise too early to refetch.
			return;
		}
		this.lastFetchTime = curTime;
		// Clearing this first keeps isReady false until the new load succeeds.
		this.loaded = false;
		RewardedAd.load(
				this.activity,
				this.adUnitId,
				new AdRequest.Builder().build(),
				new AdmobRewardedRetryCallback(this));
	}

	/**
	 * Get if a rewarded video ad is available to display. Should be called after fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	@Override
	public boolean isReady() {
		return this.rewardedAd != null && this.loaded;
	}

	/**
	 * Show a preloaded rewarded video ad if possible.
	 */
	@Override
	public void show() {
		if (!this.isReady()) {
			return;
		}
		try {
			// A new reward listener is attached on every show. Tracking is skipped if show throws.
			this.rewardedAd.show(this.activity, new AdmobRewardEarnedListener(this));
			AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_total", null, true);
			AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_admob", null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
