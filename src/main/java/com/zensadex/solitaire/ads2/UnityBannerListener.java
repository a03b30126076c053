/*
 * Receives the Unity banner callbacks and records their outcome in the owning UnityBanner, whose
 * adapter then reads it.
 */
package com.zensadex.solitaire.ads2;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

class UnityBannerListener implements BannerView.IListener
{
    final UnityBanner owner;

    UnityBannerListener(UnityBanner ownerArg) {
        owner = ownerArg;
    }

    @Override public void onBannerLoaded(BannerView bannerView) {
        // The view is attached only once, centered at the bottom of the container, and measured so
        // its size is known.
        if (null == owner.banner.getParent()) {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            owner.adContainer.addView(owner.banner, adParams);
            owner.banner.measure(0, 0);
        }

        owner.loaded = true;
        owner.activity4.onToolbarAnimate();
    }

    @Override public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        // Clearing loaded makes show refuse and lets load retry after the fetch spacing.
        owner.loaded = false;
    }

    @Override public void onBannerClick(BannerView bannerView) {
        AppRegistry.dailyStats.incUnityBannerClicks();

        if (null != owner.callback) {
            owner.callback.refreshScore();
        }

        // A shownTime of 1 makes a visible banner look past its lifetime, so the next allowed load
        // renews it.
        owner.shownTime = 1L;
    }

    @Override public void onBannerLeftApplication(BannerView bannerView) {
    }
}
