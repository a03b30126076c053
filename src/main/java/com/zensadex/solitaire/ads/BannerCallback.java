package com.zensadex.solitaire.ads;

/**
 * slot echoes the index given to the banner's constructor, so one callback can tell banners
 * apart.
 */
public interface BannerCallback {

    void onAdLoaded (int slot);

    void onAdFailed (int slot);

    void onAdClicked (int slot);

}
