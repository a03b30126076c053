/*
 * AdMob banner source that creates its AdView lazily on the first load, sizes it from remote
 * config flags and the screen width, and keeps it hidden until show() is called. AdmobListener
 * marks it loaded and attaches it to the container, after which show() and hide() toggle its
 * visibility with an optional slide animation and analytics events. The ad unit is picked from
 * adUnitIds by a rotation counter, and the swap flag can reorder the units and analytics keys at
 * construction.
 */
package com.zensadex.solitaire.ads2;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBanner extends AdBanner {
    public String[] adUnitIds = new String[]{"ca-app-pub-0000000000000000/1111111111", "ca-app-pub-0000000000000000/2222222222"};
    String totalKey = "banner_show_total";
    String abcdKey = "banner_show_admob_ABCD";
    String bacdKey = "banner_show_admob_BACD";
    /**
     * Starts as the ABCD key and becomes the BACD key when the constructor swaps units.
     */
    String activeKey = this.abcdKey;
    String[] adKeys = new String[]{"banner_show_admob_A", "banner_show_admob_B", "banner_show_admob_C", "banner_show_admob_D"};
    AdView adView;
    /**
     * Set by AdmobListener after a successful load; show() returns false and the handle reports
     * height 0 until then.
     */
    boolean loaded = false;
    com.zensadex.solitaire.util.ReminderScheduler callback;
    /**
     * Counter for nextAdUnitId; the index used is rotation modulo the number of unit ids.
     */
    int rotation = 0;
    private GameActivity activity2;
    private boolean smartBanner;
    private boolean inlineBanner;
    private boolean animate;
    private BannerAdapter handle;

    public AdmobBanner(GameActivity activity, RelativeLayout container, com.zensadex.solitaire.util.ReminderScheduler callback, boolean animate, boolean swapUnits) {
        super(activity, container);
        this.animate = animate;
        this.activity2 = activity;
        this.callback = callback;
        // Both banner size flags are read from remote config once, at construction.
        this.smartBanner = AppRegistry.remoteConfig.getBoolean("admob_enable_smart_banner_ads");
        this.inlineBanner = AppRegistry.remoteConfig.getBoolean("admob_enable_inline_banner_ads");
        // Each instance holds its own adUnitIds, so the swap reorders only this banner's units.
        if (swapUnits) {
            this.swapFirstTwo(adUnitIds);
            this.swapFirstTwo(this.adKeys);
            this.activeKey = this.bacdKey;
        }
        this.createHandle();
    }

    /**
     * Swaps the first two entries in place, so the array needs at least two elements.
     */
    private void swapFirstTwo(String[] ids) {
        String tmp = ids[0];
        ids[0] = ids[1];
        ids[1] = tmp;
    }

    void createHandle() {
        this.handle = new AdmobBannerHandle(this);
    }

    @Override
    public BannerAdapter getHandle() {
        return this.handle;
    }

    final void loadAd() {
        // Does nothing while a request is still in flight, so repeated loads do not stack
        // requests.
        if (this.adView == null || !this.adView.isLoading()) {
            if (this.adView == null) {
                // The AdView is built only on the first load; later loads reuse it with its size
                // and unit already set.
                this.adView = new AdView(this.activity);
                if (this.smartBanner) {
                    this.adView.setAdSize(AdSize.SMART_BANNER);
                } else {
                    Display display = this.activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels = outMetrics.widthPixels;
                    float density = outMetrics.density;
                    // Adaptive width in dp is pixels over density, truncated: 1080 px at density
                    // 2.75 gives 392.
                    int adWidth = (int) (widthPixels / density);
                    if (this.inlineBanner) {
                        this.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this.activity, adWidth));
                    } else {
                        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth));
                    }
                }
                // Passing false reads the current slot without advancing, so with rotation 0 this
                // is adUnitIds[0], which is the second original unit when swapUnits was set.
                this.adView.setAdUnitId(this.nextAdUnitId(false));
            }
            // A fresh listener is attached for each request, and the view stays GONE until show()
            // makes it visible.
            this.adView.setAdListener(new AdmobListener(this));
            this.adView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
        }
    }

    /**
     * Returns true whenever the banner is attached and loaded, even if it was already visible;
     * returns false for premium users, while the callback reports active, or before load and
     * attachment.
     */
    public boolean show() {
        if (this.adView != null && this.adView.getParent() != null && this.loaded) {
            if (this.activity2 != null && this.activity2.isPremium()) {
                return false;
            }
            if (this.callback != null && this.callback.isActive()) {
                return false;
            }
            // The animation and both analytics events fire only on the change from hidden to
            // visible, so repeated calls do not count extra shows.
            if (this.adView.getVisibility() != View.VISIBLE) {
                this.adView.setVisibility(View.VISIBLE);
                if (this.animate) {
                    // Slides in from one full banner height below its place up to its final spot
                    // over 250 ms.
                    TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    ta.setDuration(250);
                    ta.setInterpolator(new DecelerateInterpolator());
                    this.adView.startAnimation(ta);
                }
                AppRegistry.analyticsLogger.logEventIf("ad_show_banner_total", null, true);
                AppRegistry.analyticsLogger.logEventIf("ad_show_banner_admob", null, true);
            }
            return true;
        }
        return false;
    }

    public void hide() {
        // Acts only on an attached, visible view; the reverse animation slides it down by its own
        // height.
        if (this.adView != null && this.adView.getParent() != null && this.adView.getVisibility() == View.VISIBLE) {
            this.adView.setVisibility(View.GONE);
            if (this.animate) {
                TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                ta.setDuration(250);
                ta.setInterpolator(new DecelerateInterpolator());
                this.adView.startAnimation(ta);
            }
        }
    }

    public boolean isAttached() {
        return this.adView != null && this.adView.getParent() != null;
    }

    /**
     * With increment true the counter advances first; e.g. rotation 1 with two ids advances to 2
     * and gives index 0.
     */
    private String nextAdUnitId(boolean increment) {
        if (increment) {
            this.rotation++;
        }
        return adUnitIds[this.rotation % adUnitIds.length];
    }

    @Override
    void pause() {
    }

    @Override
    void resume() {
    }

    @Override
    void destroy() {
        // Skipped when no load has created the view yet.
        if (this.adView != null) {
            this.adView.destroy();
        }
    }
}
