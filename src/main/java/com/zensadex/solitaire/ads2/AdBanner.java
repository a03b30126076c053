/*
 * Base for a banner ad source: it holds the activity and the layout the banner is placed into,
 * while subclasses supply the BannerAdapter handle plus pause, resume and destroy.
 */
package com.zensadex.solitaire.ads2;

import android.widget.RelativeLayout;

import com.zensadex.solitaire.GameActivity;

public abstract class AdBanner {
    GameActivity activity;
    RelativeLayout container;

    AdBanner(GameActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    abstract BannerAdapter getHandle();

    abstract void pause();

    abstract void resume();

    abstract void destroy();
}
