/*
 * Relays AdMob load, failure and click events into the AdMobBanner that owns it, keeping its
 * loaded flag current and forwarding each event to the banner's callback with its slot.
 */
package com.zensadex.solitaire.ads;

import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobBannerListener extends AdListener {

    final AdMobBanner owner;

    AdMobBannerListener (AdMobBanner owner) {

        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        // Only a failure after a banner had loaded is reported. A failed first load stays silent,
        // while a failed refresh clears loaded and tells the callback.
        boolean wasLoaded = owner.loaded;

        owner.loaded = false;

        if (owner.callback != null && wasLoaded) {
            owner.callback.onAdFailed(owner.slot);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // The view is added to the container on the first load only, centred at the bottom. Later
        // refreshes reuse it, and adding a view that already has a parent would throw.
        if (owner.adView.getParent() == null) {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            owner.container.addView(owner.adView, relParams);
        }

        // Set before the callback so that a callback calling show() finds the banner ready.
        owner.loaded = true;

        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner.slot);
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AppRegistry.dailyStats.incAdmobBannerClicks();

        if (owner.callback != null) {
            owner.callback.onAdClicked(owner.slot);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

}
