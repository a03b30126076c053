/*
 * Show, hide, height and load calls implemented by AdMob and Unity banners.
 */
package com.zensadex.solitaire.ads2;

public interface BannerAdapter
{
    boolean show();
    void hide();

    int getHeight();

    void load();
}
