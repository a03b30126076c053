/*
 * Forwards three Facebook rewarded video events to the owner's listener with the owner's adIndex:
 * an error becomes onFailed, completion becomes onEarned and closing becomes onDismissed. Load,
 * click and impression events do nothing.
 */
package com.zensadex.solitaire.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Passes Facebook rewarded video events to the controller, tagged with the slot's index.
 */
class FacebookRewardedListener implements RewardedVideoAdListener {

	final FacebookRewarded owner;

	FacebookRewardedListener(FacebookRewarded owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// No null check is made here, unlike the AdMob callbacks, so owner.listener must be set
		// before this ad reports any event.
		this.owner.listener.onFailed(this.owner.adIndex);
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onRewardedVideoCompleted() {
		this.owner.listener.onEarned(this.owner.adIndex);
	}

	@Override
	public void onRewardedVideoClosed() {
		this.owner.listener.onDismissed(this.owner.adIndex);
	}

}
