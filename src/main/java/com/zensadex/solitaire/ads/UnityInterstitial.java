package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.unity3d.ads.UnityAds;

/**
 * Interstitial slot backed by Unity Ads. Readiness comes from UnityAds; only the shown flag is
 * kept here.
 */
public class UnityInterstitial implements AdSlot {

	/** Activity to show ads in. */
	private GameActivity activity;

	/** Gate that blocks ad fetching while active. */
	private ReminderScheduler gate;

	/** Unity3D ad slot id */
	String adUnitId;

	/** Index of this ad in controller's list. */
	int adIndex;

	/** Interstitial ad controller listener. */
	AdFetchListener listener;

	/** Interstitial ad placement to report. */
	private String placement;

	/** Retry delay in ms passed back to the listener when an error occurs. */
	long retryDelayMs;

	/** Minimum value (in seconds) between each ad fetch. */
	private int minFetchStepSeconds;

	/** Last time an ad fetch took place. */
	private long lastFetchTime = 1;

	/** Indicates that the loaded ad has been shown. */
	boolean shown = false;

	/** Indicates that this is the first ad fetch for this slot. */
	private boolean firstFetch = true;
	
	/**
	 * Create a new Unity interstitial ad slot.
	 * @param activity The game activity containing the ad.
	 * @param gate The gate that blocks ad fetching.
	 * @param listener Ad controller listener.
	 * @param adUnitId The Unity3D ad slot id.
	 * @param index The ad index in controller's list.
	 * @param placement The interstitial ad placement to report.
	 * @param retryDelayMs The delay in ms before a failed slot is fetched again.
	 */
	public UnityInterstitial(
			GameActivity activity,
			ReminderScheduler gate,
			AdFetchListener listener,
			String adUnitId,
			int index,
			String placement,
			long retryDelayMs) {
		this.gate = gate;
		this.adIndex = index;
		this.adUnitId = adUnitId;
		this.placement = placement;
		this.retryDelayMs = retryDelayMs;
		// Read once at construction. For example, 30 gives a 30000 ms gap between normal fetches.
		this.minFetchStepSeconds =
			(int) AppRegistry.remoteConfig.getLong("unity3d_inter_min_fetch_step_time_seconds");
		this.activity = activity;
		this.listener = listener;
		// Registers a listener with UnityAds, which delivers events for every placement. The
		// listener filters them by adUnitId. No ad is loaded here.
		UnityAds.addListener(new UnityInterstitialListener(this));
	}

	@Override
	public void fetch(boolean force) {
		if (this.gate != null && this.gate.isActive()) {
			return;
		}

		long curTime = System.currentTimeMillis();
		// The first fetch loads without the time gap, since lastFetchTime starts at 1.
		if (this.firstFetch) {
			this.firstFetch = false;
			this.shown = false;
			this.lastFetchTime = curTime;
			UnityAds.load(this.adUnitId);
			return;
		}

		// A forced fetch skips both the time gap and the readiness check. It reloads even if an
		// unshown ad is ready.
		if (force) {
			this.lastFetchTime = curTime;
			this.shown = false;
			UnityAds.load(this.adUnitId);
			return;
		}

		// For example, with a 30 s step and a last fetch at 100000 ms, nothing loads before 130000
		// ms.
		if (curTime < this.lastFetchTime + this.minFetchStepSeconds * 1000) {
			// Too early to refetch.
			return;
		}
		boolean readyNotShown = this.isReady() && !this.shown;
		if (!readyNotShown) {
			// Refetch unless a loaded ad is still waiting to be shown.
			this.lastFetchTime = curTime;
			this.shown = false;
			UnityAds.load(this.adUnitId);
		}
	}

	@Override
	public void show() {
		if (!this.isReady()) {
			return;
		}
		UnityAds.show(this.activity, this.adUnitId);
		// The shown flag stays true until a fetch, a ready event or an error resets it.
		this.shown = true;
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_total", null, true);
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_unity3d", null, true);
		AppRegistry.analyticsLogger.logEventIf(
			String.format("ad_show_inter_unity3d_%s", this.placement), null, true);
	}

	@Override
	public boolean isReady() {
		return UnityAds.isReady(this.adUnitId);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void destroy() {
	}

}
