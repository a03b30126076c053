package com.zensadex.solitaire.ads;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Interstitial slot backed by AdMob. Holds at most one ad object at a time, and tracks whether
 * that ad is loaded and whether it has been shown.
 */
public class AdmobInterstitial implements AdSlot {

	/** Activity for showing ads. */
	GameActivity activity;

	/** Gate that blocks ad fetching while active. */
	private ReminderScheduler gate;

	/** AdMob interstitial ad unit id. */
	private String adUnitId;

	/** Index of this ad in controller's list. */
	int adIndex;

	/** Interstitial ad controller listener. */
	AdFetchListener listener;

	/** Interstitial ad placement to report. */
	private String placement;

	/** Retry delay in ms passed back to the listener when a load fails. */
	long retryDelayMs;

	/** Indicates if an ad is fetched & loaded. */
	boolean loaded;

	/** Indicates that the loaded ad has been shown. */
	boolean shown = false;

	/** Indicates that a force fetch is skipped while a loaded ad has not been shown. */
	private boolean skipForceFetch;

	/** Interstitial ad state. */
	InterstitialAd interstitialAd;

	/** AdMob interstitial paid event listener. */
	OnPaidEventListener paidEventListener;

	/** AdMob interstitial callback object. */
	FullScreenContentCallback fullScreenCallback;

	/** Indicates that this is the first ad fetch for this slot. */
	private boolean firstFetch = true;

	/**
	 * Create a new AdMob interstitial ad slot.
	 * @param activity The game activity containing the ad.
	 * @param gate The gate that blocks ad fetching.
	 * @param listener Ad controller listener.
	 * @param adUnitId The AdMob interstitial ad unit id.
	 * @param index The ad index in controller's list.
	 * @param placement The interstitial ad placement to report.
	 * @param retryDelayMs The delay in ms before a failed slot is fetched again.
	 * @param skipForceFetch Indicates that a force fetch should be skipped while a loaded ad is not shown.
	 */
	public AdmobInterstitial(
			GameActivity activity,
			ReminderScheduler gate,
			AdFetchListener listener,
			String adUnitId,
			int index,
			String placement,
			long retryDelayMs,
			boolean skipForceFetch) {
		this.activity = activity;
		this.gate = gate;
		this.adUnitId = adUnitId;
		this.adIndex = index;
		this.listener = listener;
		this.placement = placement;
		this.retryDelayMs = retryDelayMs;
		this.skipForceFetch = skipForceFetch;
		this.loaded = false;
		this.shown = false;
		this.interstitialAd = null;
		// Both callbacks must exist before the first load, because the load callback attaches them
		// to the ad it receives.
		this.paidEventListener = new AdmobPaidEventListener(this);
		this.fullScreenCallback = new AdmobInterstitialCallback(this);
		// Starts loading at construction, without checking the gate. Later loads go through fetch
		// and use the retry callback instead.
		InterstitialAd.load(
			this.activity,
			this.adUnitId,
			new AdRequest.Builder().build(),
			new InterstitialLoadCallback(this));
	}

	/**
	 * Fetches and loads a new interstitial ad if current ad is not ready.
	 * @param force Indicates that fetch should be forced.
	 */
	@Override
	public void fetch(boolean force) {
		// While the gate is active, nothing is fetched or tracked, even when a fetch is forced.
		if (this.gate != null && this.gate.isActive()) {
			return;
		}

		// The first call only asks for a load. If the constructor's load has already produced an
		// ad, loadWithReason does nothing.
		if (firstFetch) {
			this.firstFetch = false;
			this.loadWithReason("FirstFetch");
			return;
		}

		boolean readyNotShown = this.isReady() && !this.shown;
		if (force) {
			// A forced fetch is counted every time, including when no load follows.
			AppRegistry.analyticsLogger.logEventIf(
				String.format("ad_fetch_inter_admob_%s_forcefetch_total", this.placement), null, true);
			AppRegistry.analyticsLogger.logEventIf(
				String.format(
					"ad_fetch_inter_admob_%s_forcefetch_status_%s", this.placement, this.getLoadStatus()),
				null,
				true);
			// Reloads unless a ready, unshown ad is held and skipForceFetch is set.
			if (!readyNotShown || !this.skipForceFetch) {
				this.loadWithReason("ForceFetch");
			}
		} else {
			// A normal fetch asks for a load unless a ready ad is still waiting to be shown.
			if (!this.isReady()) {
				this.loadWithReason("NormalFetch");
			} else if (!readyNotShown) {
				this.loadWithReason("NormalFetch");
			}
		}
	}

	/**
	 * Returns the load status of this ad slot.
	 */
	private String getLoadStatus() {
		// Returns one of three fixed strings, which become part of the tracked event names.
		if (this.interstitialAd == null) {
			return "no";
		}
		if (!this.shown) {
			return "loaded_succ_notshown";
		}
		return "loaded_succ_shown";
	}

	/**
	 * Loads a new ad if no ad is held.
	 * @param reason Reason the ad is loaded.
	 */
	private void loadWithReason(String reason) {
		// Does nothing while an ad object is held, so the status tracked below is always "no".
		if (this.interstitialAd == null && !this.isReady()) {
			this.loaded = false;
			this.shown = false;
			this.interstitialAd = null;
			AppRegistry.analyticsLogger.logEventIf(
				String.format("ad_fetch_inter_admob_%s_load_total", this.placement), null, true);
			AppRegistry.analyticsLogger.logEventIf(
				String.format(
					"ad_fetch_inter_admob_%s_load_%s_status_%s",
					this.placement,
					reason,
					this.getLoadStatus()),
				null,
				true);
			// Loads from this path report through InterstitialRetryCallback, not the constructor's
			// callback.
			InterstitialAd.load(
				this.activity,
				this.adUnitId,
				new AdRequest.Builder().build(),
				new InterstitialRetryCallback(this));
		}
	}

	/**
	 * Show a preloaded interstitial ad if possible.
	 */
	@Override
	public void show() {
		if (!this.isReady()) {
			return;
		}
		// An exception from show is printed and not rethrown. The ad is still marked shown and
		// counted afterwards.
		try {
			this.interstitialAd.show(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.shown = true;
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_total", null, true);
		AppRegistry.analyticsLogger.logEventIf("ad_show_inter_admob", null, true);
		AppRegistry.analyticsLogger.logEventIf(
			String.format("ad_show_inter_admob_%s", this.placement), null, true);
	}

	/**
	 * Get if an interstitial ad is available to display. Should be called after 
	 * fetch finishes.
	 * @return true if ad is fetched & loaded.
	 */
	@Override
	public boolean isReady() {
		// Requires both the ad object and the loaded flag, so the ad is ready only once a load
		// callback has completed.
		return this.interstitialAd != null && this.loaded;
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
