/*
 * AdMob banner source whose AdView is fully built at construction: its size comes from the smart
 * banner flag or the screen width, its unit is chosen by altUnit, its listener is attached and the
 * view starts hidden. Timing values come from remote config and replace the field defaults, and
 * its BannerAdapter is an AdmobBannerAdapter wrapping this banner.
 */
package com.zensadex.solitaire.ads2;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FallbackBanner extends AdBanner {
    /**
     * Static, so every FallbackBanner shares one unit list, unlike AdmobBanner's per-instance
     * list.
     */
    public static String[] adUnitIds = new String[]{"ca-app-pub-0000000000000000/1111111111", "ca-app-pub-0000000000000000/2222222222"};
    boolean loaded = false;
    AdView adView;
    boolean firstLoad = true;
    int minFetchStepSeconds = 20;
    int maxLifetimeMillis = 60000;
    boolean autoOptimize = true;
    /**
     * Moved back past maxLifetimeMillis by FallbackListener when the ad is clicked.
     */
    long lastShownMillis = 1;
    long lastFetchMillis = 1;
    GameActivity activity3;
    com.zensadex.solitaire.util.ReminderScheduler scheduler;
    boolean animate;
    private boolean smartFlag;
    private BannerAdapter handle;

    public FallbackBanner(GameActivity activity, RelativeLayout container, com.zensadex.solitaire.util.ReminderScheduler scheduler, boolean animate, boolean altUnit) {
        super(activity, container);
        this.activity3 = activity;
        this.scheduler = scheduler;
        this.animate = animate;
        // Remote values replace the defaults of 20 s and 60000 ms.
        this.minFetchStepSeconds = (int) AppRegistry.remoteConfig.getLong("admob_banner_min_fetch_step_time_seconds");
        // Configured in seconds and stored in milliseconds: 60 s becomes 60000 ms.
        this.maxLifetimeMillis = ((int) AppRegistry.remoteConfig.getLong("admob_banner_max_life_time_seconds")) * 1000;
        this.autoOptimize = AppRegistry.remoteConfig.getBoolean("admob_banner_only_use_auto_optimization");
        this.smartFlag = AppRegistry.remoteConfig.getBoolean("admob_enable_smart_banner_ads");
        this.adView = new AdView(activity);
        if (this.smartFlag) {
            this.adView.setAdSize(AdSize.SMART_BANNER);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Width in dp, truncated: 1440 px at density 3.5 gives 411.
            int adWidth = (int) (widthPixels / density);
            this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        }
        // altUnit true takes the second unit id, false the first.
        String adUnitId = altUnit ? adUnitIds[1] : adUnitIds[0];
        this.adView.setAdUnitId(adUnitId);
        this.adView.setAdListener(new FallbackListener(this));
        // Starts GONE; FallbackListener attaches it to the container on a successful load.
        this.adView.setVisibility(View.GONE);
        this.handle = new AdmobBannerAdapter(this);
    }

    @Override
    public BannerAdapter getHandle() {
        return this.handle;
    }

    @Override
    void pause() {
    }

    @Override
    void resume() {
    }

    @Override
    void destroy() {
        // The AdView is created in the constructor, so destroy needs no null check.
        this.adView.destroy();
    }
}
