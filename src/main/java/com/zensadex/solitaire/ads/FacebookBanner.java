/*
 * Wraps one Facebook AdView as a BannerAd that a BannerManager shows and hides by index. Loads run
 * on a dedicated HandlerThread through FacebookBannerLoadRunnable. FacebookBannerListener handles
 * the results: it attaches the view, sets loaded, notifies the callback and queues the next load.
 * scheduleLoad is the single entry point for loading and is skipped while the ReminderScheduler is
 * active.
 */
package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBanner implements BannerAd {
    private GameActivity activity;
    private ReminderScheduler scheduler;
    int index;
    AdView adView;
    RelativeLayout container;
    BannerCallback callback;
    /**
     * Set true by FacebookBannerListener on load. Cleared on error, and by isLoaded when the ad is
     * invalidated.
     */
    boolean loaded;
    AdView.AdViewLoadConfig loadConfig;
    /**
     * Starts at construction time, so an error within the first two minutes schedules no retry.
     */
    long lastRetryTime = System.currentTimeMillis();

    private Runnable reloadRunnable = new FacebookBannerLoadRunnable(this);

    private HandlerThread reloadThread;
    private Handler reloadHandler;

    public FacebookBanner(GameActivity activity, ReminderScheduler scheduler, RelativeLayout container, BannerCallback callback, String unitId, int index, boolean smartBanner) {
        this.activity = activity;
        this.scheduler = scheduler;
        this.index = index;
        this.loaded = false;
        this.callback = callback;
        this.container = container;
        this.adView = new AdView(this.activity, unitId, smartBanner ? AdSize.BANNER_HEIGHT_50 : AdSize.BANNER_HEIGHT_90);
        this.loadConfig = adView.buildLoadAdConfig().withAdListener(new FacebookBannerListener(this)).build();
        // Starts invisible. show makes it visible only once it is loaded and the user is not
        // premium.
        this.adView.setVisibility(View.INVISIBLE);

        // Dedicated looper for load requests. destroy quits it, and posted loads no longer run
        // after that.
        this.reloadThread = new HandlerThread("FacebookAdReload");
        this.reloadThread.start();
        this.reloadHandler = new Handler(this.reloadThread.getLooper());
    }

    @Override
    public void load() {
        // Requests an immediate load, replacing any pending delayed one.
        this.scheduleLoad(0);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void hide() {
        if (this.adView == null) {
            return;
        }

        if (this.adView.getVisibility() == View.VISIBLE) {
            this.adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (this.adView == null) {
            return;
        }

        if (!isLoaded()) {
            return;
        }

        // Premium users never see the banner; show hides it instead.
        if (activity.isPremium()) {
            hide();
            return;
        }

        // Analytics events fire only on the change from invisible to visible, so repeated show
        // calls count once.
        if (this.adView.getVisibility() != View.VISIBLE) {
            this.adView.setVisibility(View.VISIBLE);
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_total", null);
            AppRegistry.analyticsLogger.logEvent("ad_show_banner_facebook", null);
        }
    }

    @Override
    public int getHeight() {
        return this.adView == null ? 0 : this.adView.getHeight();
    }

    @Override
    public boolean isLoaded() {
        if (this.adView == null) {
            return false;
        }

        // Checking the loaded state has a side effect: an invalidated ad is marked unloaded, a new
        // load is scheduled, and false is returned.
        if (this.adView.isAdInvalidated()) {
            this.loaded = false;
            this.load();
        }

        return this.loaded;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public void destroy() {
        this.reloadThread.quit();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    /**
     * Removing the pending runnable first keeps at most one load queued, so the latest call's
     * delay wins. A two-minute refresh followed by a click's one-minute reload leaves only the
     * one-minute load.
     */
    final void scheduleLoad(long ms) {
        if (this.scheduler != null && this.scheduler.isActive()) {
            return;
        }

        this.reloadHandler.removeCallbacks(this.reloadRunnable);
        this.reloadHandler.postDelayed(this.reloadRunnable, ms);
    }
}
