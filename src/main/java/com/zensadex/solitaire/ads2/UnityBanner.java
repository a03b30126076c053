/*
 * Wraps a Unity Ads BannerView for one fixed placement and holds the load state, timers and
 * settings that UnityBannerAdapter and UnityBannerListener read and write. The constructor reads
 * the fetch spacing and lifetime from remote config, creates the hidden view with its listener,
 * and builds the adapter that getHandle returns.
 */
package com.zensadex.solitaire.ads2;

import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBanner extends AdBanner
{
    GameActivity activity4;
    RelativeLayout adContainer;
    ReminderScheduler callback;

    BannerView banner;
    boolean loaded;

    int minFetchSeconds;
    /**
     * Milliseconds, derived from the seconds value in remote config; for example, 90 becomes
     * 90000.
     */
    int maxLifeMillis;
    boolean firstLoad = true;
    boolean animate;
    /**
     * shownTime is 1 while the banner is hidden or after a click; loadedTime holds the time of the
     * last load request.
     */
    long shownTime = 1L;
    long loadedTime = 1L;

    private BannerAdapter adapter;

    private String placementId = "k2_banner_phaseB";

    UnityBanner(GameActivity activityArg, RelativeLayout containerArg, ReminderScheduler callbackArg, boolean animateArg) {
        super(activityArg, containerArg);

        activity4 = activityArg;
        adContainer = containerArg;
        callback = callbackArg;
        animate = animateArg;

        loaded = false;

        minFetchSeconds = (int)AppRegistry.remoteConfig.getLong("unity3d_banner_min_fetch_step_time_seconds");
        maxLifeMillis = (int)AppRegistry.remoteConfig.getLong("unity3d_banner_max_life_time_seconds") * 1000;

        // Starts GONE and unattached; the listener adds it to adContainer on the first successful
        // load.
        banner = new BannerView(activityArg, placementId, new UnityBannerSize(320, 50));
        banner.setListener(new UnityBannerListener(this));
        banner.setVisibility(View.GONE);

        adapter = new UnityBannerAdapter(this);
    }

    @Override BannerAdapter getHandle() {
        return adapter;
    }

    /**
     * This view has no pause or resume handling.
     */
    @Override void pause() { }

    @Override void resume() { }

    @Override void destroy() {
        if (null != banner) {
            banner.destroy();
        }
    }
}
