/*
 * Wraps a Unity Ads BannerView as a BannerAd, following the same steps as the AdMob banner. The
 * view starts invisible and detached; load() asks for an ad, UnityBannerListener attaches the view
 * to the container and sets loaded, and show() makes it visible. Unlike the AdMob banner it has a
 * fixed 320 by 50 size and forwards no pause or resume.
 */
package com.zensadex.solitaire.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBanner implements BannerAd {

    private GameActivity activity;
    private ReminderScheduler adPolicy;

    // Unity3D ads
    BannerView bannerView;
    BannerCallback callback;
    int slot;

    // Banner
    RelativeLayout container;
    boolean loaded;

    public UnityBanner(GameActivity activity, ReminderScheduler adPolicy, RelativeLayout container, BannerCallback callback,
                String placementID, int slot) {

        this.activity = activity;
        this.adPolicy = adPolicy;

        this.container = container;
        this.callback = callback;
        this.slot = slot;
        loaded = false;

        bannerView = new BannerView(this.activity, placementID, new UnityBannerSize(320, 50));
        bannerView.setListener(new UnityBannerListener(this));
        bannerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void load() {
        if (adPolicy != null && adPolicy.isActive()) {
            return;
        }

        // There is no in-flight check here, so each call that passes the policy gate issues a new
        // load.
        if (bannerView != null) {

            bannerView.load();
        }
    }

    @Override
    public void hide() {
        if (bannerView == null) {
            return;
        }

        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (bannerView == null) {
            return;
        }

        if (!isLoaded()) {
            return;
        }

        // For premium users a loaded banner is hidden instead of shown.
        if (activity.isPremium()) {
            hide();
            return;
        }

        // Events are logged only when the view turns visible, so repeated show() calls count once.
        if (bannerView.getVisibility() != View.VISIBLE) {
            bannerView.setVisibility(View.VISIBLE);
            // Record counts.
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_total", null);
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_unity3d", null);
        }
    }

    @Override
    public int getHeight () {

        if (bannerView == null) {
            return 0;
        }

        return bannerView.getHeight();
    }

    @Override
    public boolean isLoaded() {

        return loaded;
    }

    /**
     * Nothing is forwarded; the BannerView is not paused or resumed here.
     */
    @Override
    public void resume () {
    }

    @Override
    public void pause () {
    }

    @Override
    public void destroy () {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public boolean canRefresh() {

        return true;
    }
}
