/*
 * Feeds Unity banner events back into the UnityBanner that owns it. A load attaches the view and
 * sets loaded, a failure clears loaded, and a click is counted; each event is then passed to the
 * callback with the slot.
 */
package com.zensadex.solitaire.ads;

import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

class UnityBannerListener implements BannerView.IListener {

    final UnityBanner owner;

    UnityBannerListener (UnityBanner owner) {

        this.owner = owner;
    }

    @Override
    public void onBannerLoaded (BannerView bannerView) {

        // The view is added to the container once, at the bottom centre. A later load finds a
        // parent and skips this step, since adding a view twice would throw.
        if (owner.bannerView.getParent() == null) {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            owner.container.addView(owner.bannerView, relParams);
        }

        owner.loaded = true;

        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner.slot);
        }
    }

    @Override
    public void onBannerFailedToLoad (BannerView bannerView, BannerErrorInfo bannerErrorInfo) {

        // The callback only hears of a failure that follows a successful load; a failed first load
        // leaves loaded false without a report.
        boolean wasLoaded = owner.loaded;

        owner.loaded = false;

        if (owner.callback != null && wasLoaded) {
            owner.callback.onAdFailed(owner.slot);
        }
    }

    @Override
    public void onBannerClick (BannerView bannerView) {

        AppRegistry.dailyStats.incUnityBannerClicks();

        if (owner.callback != null) {
            owner.callback.onAdClicked(owner.slot);
        }
    }

    @Override
    public void onBannerLeftApplication (BannerView bannerView) {
    }

}
