package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.unity3d.ads.UnityAds;

/**
 * Unity rewarded ad slot.
 */
public class UnityRewarded implements RewardedSlot {

	/** Activity for showing ads. */
	private GameActivity activity;

	/** Ad controller listener. */
	RewardListener listener;

	/** Unity3D ad slot id. */
	String adUnitId;

	/** Rewarded video ad index for callback. */
	int adIndex;

	/** Minimum value (in seconds) between each ad fetch. */
	private int minFetchStepSeconds;

	/** Last time an ad fetch took place. */
	private long lastFetchTime = 1;

	/**
	 * Create a new Unity Rewarded ad slot.
	 * @param activity The game activity to show the ad in.
	 * @param listener The returning ad controller listener.
	 * @param adUnitId The Unity3D ad slot id.
	 * @param adIndex The ad index in controller's list.
	 */
	public UnityRewarded(
			GameActivity activity,
			RewardListener listener,
			String adUnitId,
			int adIndex) {
		// Nothing is loaded here. The first load waits for fetch.
		this.adIndex = adIndex;
		this.adUnitId = adUnitId;
		this.activity = activity;
		this.minFetchStepSeconds =
			(int) AppRegistry.remoteConfig.getLong("unity3d_rewarded_min_fetch_step_time_seconds");
		this.listener = listener;
		// Registers a listener with UnityAds, which delivers events for every placement. The
		// listener filters them by adUnitId.
		UnityAds.addListener(new UnityRewardedListener(this));
	}

	/**
	 * Fetches and loads a new rewarded video ad if it is not ready.
	 */
	@Override
	public void fetch() {
		long curTime = System.currentTimeMillis();
		// Because lastFetchTime starts at 1, the first fetch passes. For example, with a 20 s
		// step, later fetches are at least 20000 ms apart.
		if (curTime < this.lastFetchTime + this.minFetchStepSeconds * 1000) {
			// Too early to refetch.
			return;
		}
		this.lastFetchTime = curTime;
		// Loads whether or not an ad is already ready.
		UnityAds.load(this.adUnitId);
	}

	/**
	 * Get if a rewarded video ad is available to display. Should be called after fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	@Override
	public boolean isReady() {
		return UnityAds.isReady(this.adUnitId);
	}

	/**
	 * Show a preloaded rewarded video ad if possible.
	 */
	@Override
	public void show() {
		if (!this.isReady()) {
			return;
		}
		// Tracking always follows the call, because the Unity show has no try block here.
		UnityAds.show(this.activity, this.adUnitId);
		AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_total", null, true);
		AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_unity3d", null, true);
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
