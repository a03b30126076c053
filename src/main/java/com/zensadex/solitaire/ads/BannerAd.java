package com.zensadex.solitaire.ads;

/**
 * Common surface for the AdMob and Unity banners. Both implementations ignore calls once their
 * view is null.
 */
public interface BannerAd {

    /**
     * Loads the ad.
     */
    void load();

    /**
     * Hides the ad.
     */
    void hide();

    /**
     * Shows the ad.
     */
    void show();

    /**
     * Gets the height of the banner ad.
     */
    int getHeight();

    /**
     * @return True if the ad is loaded.
     */
    boolean isLoaded();

    /**
     * @return True if the ad can refresh.
     */
    boolean canRefresh();

    /**
     * Calls resume on the ad banner view.
     */
    void resume();

    /**
     * Calls pause on the ad banner view.
     */
    void pause();

    /**
     * Calls destroy on the ad banner view.
     */
    void destroy();
}
