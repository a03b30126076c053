package com.zensadex.solitaire.ads;

import android.content.Context;

import com.zensadex.solitaire.AppRegistry;
import com.facebook.ads.RewardedVideoAd;

/**
 * Rewarded slot backed by Facebook. Loading starts on the first fetch, not in the constructor.
 */
public class FacebookRewarded implements RewardedSlot {

	/** Rewarded video ad listener. */
	RewardListener listener;

	/** Rewarded video ad state. */
	private RewardedVideoAd rewardedVideoAd;

	/** Rewarded video ad index for callback. */
	int adIndex;

	/** Minimum value (in seconds) between each ad fetch. */
	private int minFetchStepSeconds;

	/** Last time an ad fetch took place. */
	private long lastFetchTime = 1;

	/**
	 * Create a new Facebook rewarded video ad slot.
	 * @param context The context creating the ad.
	 * @param listener The rewarded video ad controller listener.
	 * @param placementId The Facebook placement id.
	 * @param adIndex The ad index in controller's list.
	 */
	public FacebookRewarded(
			Context context,
			RewardListener listener,
			String placementId,
			int adIndex) {
		this.adIndex = adIndex;
		this.listener = listener;
		// Read once at construction. For example, 60 means fetches at least 60000 ms apart.
		this.minFetchStepSeconds =
			(int) AppRegistry.remoteConfig.getLong("facebook_rewarded_min_fetch_step_time_seconds");
		this.rewardedVideoAd = new RewardedVideoAd(context, placementId);
	}

	/**
	 * Show a preloaded rewarded video ad if possible.
	 */
	@Override
	public void show() {
		if (!this.isReady()) {
			return;
		}
		// The show events are tracked only if show returns without throwing. An exception is
		// printed and swallowed.
		try {
			this.rewardedVideoAd.show();
			AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_total", null, true);
			AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_facebook", null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches and loads a new rewarded video ad if it is not ready.
	 */
	@Override
	public void fetch() {
		long curTime = System.currentTimeMillis();
		// Because lastFetchTime starts at 1, the first fetch always passes this check.
		if (curTime < this.lastFetchTime + this.minFetchStepSeconds * 1000) {
			// Too early to refetch.
			return;
		}
		// The time is recorded even after destroy, when no load can follow.
		this.lastFetchTime = curTime;
		if (this.rewardedVideoAd != null) {
			this.rewardedVideoAd.loadAd(this.rewardedVideoAd.buildLoadAdConfig().withAdListener(new FacebookRewardedListener(this)).build());
		}
	}

	/**
	 * Get if a rewarded video ad is available to display. Should be called after fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	@Override
	public boolean isReady() {
		// An invalidated ad counts as not ready, even though it has loaded.
		return this.rewardedVideoAd != null
			&& this.rewardedVideoAd.isAdLoaded()
			&& !this.rewardedVideoAd.isAdInvalidated();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void destroy() {
		// After this, fetch, isReady and show do nothing, because the ad is null.
		if (this.rewardedVideoAd != null) {
			this.rewardedVideoAd.destroy();
			this.rewardedVideoAd = null;
		}
	}
}
