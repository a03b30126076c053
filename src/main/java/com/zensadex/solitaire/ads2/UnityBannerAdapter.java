/*
 * Puts the UnityBanner behind the BannerAdapter calls by reading and updating the owner's fields.
 * Show and hide flip the view's visibility with an optional slide, and load spaces requests by
 * minFetchSeconds and renews a visible banner after maxLifeMillis on screen. The loaded flag that
 * show and load test is set by UnityBannerListener, so show returns false until the first load
 * callback arrives.
 */
package com.zensadex.solitaire.ads2;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zensadex.solitaire.AppRegistry;

class UnityBannerAdapter implements BannerAdapter
{
    final UnityBanner owner;

    UnityBannerAdapter(UnityBanner ownerArg) {
        owner = ownerArg;
    }

    @Override public boolean show() {
        if (null == owner.banner) {
            return false;
        }

        if (false == owner.loaded) {
            return false;
        }

        // For a premium user the banner is hidden while show still reports true.
        if (owner.activity4.isPremium()) {
            hide();
            return true;
        }

        if (null != owner.callback && owner.callback.isActive()) {
            return false;
        }

        // Only the change to visible stamps shownTime, animates and logs; an already visible
        // banner returns true with nothing changed.
        if (owner.banner.getVisibility() != View.VISIBLE) {
            owner.banner.setVisibility(View.VISIBLE);
            owner.shownTime = System.currentTimeMillis();

            if (owner.animate) {
                TranslateAnimation animate = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);

                animate.setDuration(250);
                animate.setInterpolator(new DecelerateInterpolator());
                owner.banner.startAnimation(animate);
            }

            AppRegistry.analyticsLogger.logEventIf("ad_show_banner_total", null, true);
            AppRegistry.analyticsLogger.logEventIf("ad_show_banner_unity3d", null, true);
        }

        return true;
    }

    @Override public void hide() {
        if (null == owner.banner) {
            return;
        }

        if (View.VISIBLE == owner.banner.getVisibility()) {
            owner.banner.setVisibility(View.GONE);
            // Resets shownTime to the hidden marker; show stamps a real time on the next
            // appearance.
            owner.shownTime = 1L;

            if (owner.animate) {
                TranslateAnimation animate = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1);
                animate.setDuration(250);
                animate.setInterpolator(new DecelerateInterpolator());
                owner.banner.startAnimation(animate);
            }
        }
    }

    @Override public int getHeight() {
        if (null == owner.banner) {
            return 0;
        }

        return owner.banner.getHeight();
    }

    @Override public void load() {
        if (null == owner.banner) {
            return;
        }

        // No requests are made while the scheduler is active.
        if (null != owner.callback && owner.callback.isActive()) {
            return;
        }

        long current = System.currentTimeMillis();

        // The first call loads at once; later calls need minFetchSeconds since loadedTime. With 60
        // and a load at t, nothing happens until t+60 s.
        if (owner.firstLoad) {
            owner.firstLoad = false;
            owner.loadedTime = current;

            owner.banner.load();
        } else if (current >= owner.loadedTime + (owner.minFetchSeconds * 1000)) {
            // A banner that never loaded, or whose last load failed, retries at each allowed step.
            if (false == owner.loaded) {
                owner.loadedTime = current;

                owner.banner.load();
            } else if(View.VISIBLE != owner.banner.getVisibility()) {
                return;
            } else if(current > owner.shownTime && (current - owner.shownTime) > owner.maxLifeMillis) {
                owner.loadedTime = current;
                owner.shownTime = current;
                owner.banner.load();
            }
        }
    }
}
