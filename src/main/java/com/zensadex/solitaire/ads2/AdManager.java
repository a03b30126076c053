/*
 * Owns the banner ad sources and coordinates them through their BannerAdapter handles. The
 * constructor decides from its flags which banners to create, and each AdBanner is built lazily on
 * first use. The AdBanner objects receive the lifecycle calls pause, resume and destroy, while the
 * handles receive load, show, hide and height queries. Showing goes by priority: the primary
 * handle first, and the other handles only when the primary cannot show. Premium users get no
 * loading or showing, but hideBanners hides every handle regardless.
 */
package com.zensadex.solitaire.ads2;

import android.widget.RelativeLayout;

import com.zensadex.solitaire.GameActivity;

public class AdManager {
    private GameActivity activity;
    private BannerAdapter admobHandle;
    private BannerAdapter secondaryHandle;
    private boolean useFallback;
    private AdBanner primaryBanner;
    private AdBanner secondaryBanner;
    private boolean bannersEnabled;
    private String adFormat;
    private boolean unityEnabled;
    private boolean animate;
    private boolean swapUnits;
    private BannerAdapter primaryHandle;
    private AdBanner unityBanner;
    private com.zensadex.solitaire.util.ReminderScheduler scheduler;
    private RelativeLayout container;

    public AdManager(GameActivity activity, RelativeLayout container, com.zensadex.solitaire.util.ReminderScheduler scheduler, String adFormat, boolean useFallback, boolean swapUnits, boolean bannersEnabled, boolean unityEnabled, boolean animate) {
        this.activity = activity;
        this.container = container;
        this.scheduler = scheduler;
        this.useFallback = useFallback;
        this.bannersEnabled = bannersEnabled;
        this.unityEnabled = unityEnabled;
        this.animate = animate;
        this.swapUnits = swapUnits;
        this.adFormat = adFormat;
        if (this.adFormat == null) {
            this.adFormat = "A";
        }
        // Handles are created only with bannersEnabled. Otherwise every handle stays null and load,
        // show and hide do nothing.
        if (this.bannersEnabled) {
            // All five branches assign the primary banner's handle, so the format value does not
            // change which handle is used.
            if (this.adFormat.equalsIgnoreCase("F")) {
                this.primaryHandle = this.getPrimaryBanner().getHandle();
            } else if (this.adFormat.equalsIgnoreCase("A")) {
                this.primaryHandle = this.getPrimaryBanner().getHandle();
            } else if (this.adFormat.equalsIgnoreCase("FA")) {
                this.primaryHandle = this.getPrimaryBanner().getHandle();
            } else if (this.adFormat.equalsIgnoreCase("AF")) {
                this.primaryHandle = this.getPrimaryBanner().getHandle();
            } else {
                this.primaryHandle = this.getPrimaryBanner().getHandle();
            }
            // The Unity banner becomes the secondary handle only when bannersEnabled and
            // unityEnabled are both set.
            if (this.unityEnabled) {
                this.secondaryHandle = this.getUnityBanner().getHandle();
            }
        }
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Builds the primary banner once, choosing FallbackBanner when useFallback is set and
     * AdmobBanner otherwise; later calls return the same object.
     */
    private AdBanner getPrimaryBanner() {
        if (this.primaryBanner == null) {
            if (this.useFallback) {
                this.primaryBanner = new FallbackBanner(this.activity, this.container, this.scheduler, this.animate, this.swapUnits);
            } else {
                this.primaryBanner = new AdmobBanner(this.activity, this.container, this.scheduler, this.animate, this.swapUnits);
            }
        }
        return this.primaryBanner;
    }

    /**
     * Same single lazy creation, for the Unity banner.
     */
    private AdBanner getUnityBanner() {
        if (this.unityBanner == null) {
            this.unityBanner = new UnityBanner(this.activity, this.container, this.scheduler, this.animate);
        }
        return this.unityBanner;
    }

    /**
     * Tries handles in priority order, and any handle that shows hides the others. If the primary
     * shows, the rest are hidden. Otherwise admob and then secondary are tried, and the later one
     * to show hides the earlier, so with primary false, admob true and secondary true only the
     * secondary stays visible.
     */
    public void refreshBanners() {
        // Premium users skip showing altogether; banners that are already visible are not hidden
        // by this method.
        if (this.activity.isPremium()) {
            return;
        }
        if (this.primaryHandle != null && this.primaryHandle.show()) {
            if (this.admobHandle != null) {
                this.admobHandle.hide();
            }
            if (this.secondaryHandle != null) {
                this.secondaryHandle.hide();
            }
        } else {
            if (this.admobHandle != null && this.admobHandle.show()) {
                if (this.primaryHandle != null) {
                    this.primaryHandle.hide();
                }
                if (this.secondaryHandle != null) {
                    this.secondaryHandle.hide();
                }
            }
            if (this.secondaryHandle != null && this.secondaryHandle.show()) {
                if (this.primaryHandle != null) {
                    this.primaryHandle.hide();
                }
                if (this.admobHandle != null) {
                    this.admobHandle.hide();
                }
            }
        }
    }

    public void hideBanners() {
        if (this.primaryHandle != null) {
            this.primaryHandle.hide();
        }
        if (this.admobHandle != null) {
            this.admobHandle.hide();
        }
        if (this.secondaryHandle != null) {
            this.secondaryHandle.hide();
        }
    }

    /**
     * Tallest reported height among the handles, ignoring zero or negative values; heights 0, 50
     * and 90 give 90, and 0 comes back when none is positive.
     */
    public int getBannerHeight() {
        int result = 0;
        if (this.primaryHandle != null && this.primaryHandle.getHeight() > 0) {
            result = Math.max(result, this.primaryHandle.getHeight());
        }
        if (this.admobHandle != null && this.admobHandle.getHeight() > 0) {
            result = Math.max(result, this.admobHandle.getHeight());
        }
        if (this.secondaryHandle != null && this.secondaryHandle.getHeight() > 0) {
            result = Math.max(result, this.secondaryHandle.getHeight());
        }
        return result;
    }

    /**
     * Lifecycle calls go to the AdBanner objects, not the handles, and skip any banner that was
     * never created.
     */
    public void pauseBanners() {
        if (this.primaryBanner != null) {
            this.primaryBanner.pause();
        }
        if (this.secondaryBanner != null) {
            this.secondaryBanner.pause();
        }
        if (this.unityBanner != null) {
            this.unityBanner.pause();
        }
    }

    public void resumeBanners() {
        if (this.primaryBanner != null) {
            this.primaryBanner.resume();
        }
        if (this.secondaryBanner != null) {
            this.secondaryBanner.resume();
        }
        if (this.unityBanner != null) {
            this.unityBanner.resume();
        }
    }

    /**
     * Destroys each created banner; the fields keep their references afterwards.
     */
    public void destroyBanners() {
        if (this.primaryBanner != null) {
            this.primaryBanner.destroy();
        }
        if (this.secondaryBanner != null) {
            this.secondaryBanner.destroy();
        }
        if (this.unityBanner != null) {
            this.unityBanner.destroy();
        }
    }

    /**
     * Starts a load on every non-null handle unless the activity is missing or the user is
     * premium.
     */
    public void loadBanners() {
        if (this.activity == null) {
            return;
        }
        if (this.activity.isPremium()) {
            return;
        }
        if (this.primaryHandle != null) {
            this.primaryHandle.load();
        }
        if (this.admobHandle != null) {
            this.admobHandle.load();
        }
        if (this.secondaryHandle != null) {
            this.secondaryHandle.load();
        }
    }
}
