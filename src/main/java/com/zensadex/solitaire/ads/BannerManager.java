/*
 * Keeps an ordered list of banner ads from several networks and decides which one is visible. Each
 * banner gets its list position as its index and reports load, failure and click back through the
 * BannerCallback methods. Those methods pick a loaded banner and post showBanner to the
 * main-looper handler. While the ReminderScheduler is active, applyScheduleShift hides every
 * banner instead and moves the two layout views back. In animated mode a shown banner makes both
 * views invisible; in static mode the views stay visible and their margins move up by the banner's
 * height.
 */
package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;

import java.util.LinkedList;

public class BannerManager implements BannerCallback {

    /**
     * Banners in the order they were added. Each banner's callback index is its position here, so
     * entries are only ever appended.
     */
    private LinkedList<BannerAd> banners;
    private GameActivity activity;
    private ReminderScheduler scheduler;
    private Handler handler;
    private RelativeLayout container;
    private View topView;
    private View bottomView;
    /**
     * True selects animated mode, where a shown banner hides topView and bottomView. False selects
     * static mode, where the views stay visible and shift by the banner's height.
     */
    private boolean animated;
    /**
     * Index of the banner currently shown, or -1 when none. applyScheduleShift reads it to know
     * how far to move the views back.
     */
    private int shownIndex;

    private Runnable checkRunnable = new BannerCheckRunnable(this);

    public BannerManager(GameActivity ctx, RelativeLayout container, View topView, View bottomView, ReminderScheduler scheduler, boolean animated) {
        this.activity = ctx;
        this.container = container;
        this.topView = topView;
        this.bottomView = bottomView;
        this.animated = animated;
        this.scheduler = scheduler;
        this.handler = new Handler(Looper.getMainLooper());
        this.shownIndex = -1;

        this.banners = new LinkedList<BannerAd>();
    }

    public void addAdMobBanner(String adMobUnitId, boolean smartBanner) {
        // The new banner's index is the list size before adding, which is its position: the third
        // banner added gets 2.
        int idx = Math.max(0, this.banners.size());
        banners.add(new AdMobBanner(activity, scheduler, container, this, adMobUnitId, idx, smartBanner));
    }

    public void addFacebookBanner(String facebookUnitId, boolean smartBanner) {
        int idx = Math.max(0, this.banners.size());
        banners.add(new FacebookBanner(activity, scheduler, container, this, facebookUnitId, idx, smartBanner));
    }

    public void addUnityBanner(String unityUnitId) {
        int idx = Math.max(0, this.banners.size());
        banners.add(new UnityBanner(activity, scheduler, container, this, unityUnitId, idx));
    }

    /**
     * Loads each banner that cannot refresh itself, or every banner when force is true.
     * FacebookBanner always returns false from canRefresh, so it is loaded either way.
     */
    public void loadBanners(boolean force) {
        for (int i=0; i<this.banners.size(); i++) {
            if (!this.banners.get(i).canRefresh() || force) {
                this.banners.get(i).load();
            }
        }
    }

    public void resumeBanners() {
        for (int i=0; i<this.banners.size(); i++) {
            this.banners.get(i).resume();
        }
    }

    public void pauseBanners() {
        for (int i=0; i<this.banners.size(); i++) {
            this.banners.get(i).pause();
        }
    }

    public void destroyBanners() {
        for (int i=0; i<this.banners.size(); i++) {
            this.banners.get(i).destroy();
        }
    }

    /**
     * Runs on the caller's thread, while the callbacks post instead. It does nothing in static
     * mode, before topView is on screen, or while the scheduler is active. Otherwise it shows the
     * first loaded banner in list order.
     */
    final void showPendingBanner() {
        if (!this.animated) {
            return;
        }

        // wait for UI
        if (!this.topView.isShown()) {
            return;
        }

        if (this.applyScheduleShift()) {
            return;
        }

        this.showBanner(this.pickLoadedBanner(-1));
    }

    /**
     * While the scheduler is active, hides every banner, clears shownIndex and moves both views
     * back by the height of the banner that was shown. Returns true when it did so, so callers
     * skip showing a banner.
     */
    private boolean applyScheduleShift() {
        if (this.scheduler != null && this.scheduler.isActive()) {
            int offset = 0;
            if (this.shownIndex >= 0 && this.shownIndex < this.banners.size()) {
                offset = this.banners.get(this.shownIndex).getHeight();
            }
            // hide banner
            this.shownIndex = -1;
            for (int i=0; i<this.banners.size(); i++) {
                this.banners.get(i).hide();
            }

            // Margins move only while topView is on screen and the shown banner had a measured
            // height. For a 150-pixel banner, each view's top margin grows by 150 and its bottom
            // margin shrinks by 150, which undoes the upward shift made in static mode.
            if (this.topView.isShown() && offset > 0) {
                RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) this.topView.getLayoutParams();
                RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) this.bottomView.getLayoutParams();
                topLp.setMargins(topLp.leftMargin, topLp.topMargin + offset, topLp.rightMargin, topLp.bottomMargin - offset);
                bottomLp.setMargins(bottomLp.leftMargin, bottomLp.topMargin + offset, bottomLp.rightMargin, bottomLp.bottomMargin - offset);
                this.topView.setLayoutParams(topLp);
                this.bottomView.setLayoutParams(bottomLp);
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized like the other two callback handlers, so they update shared state one at a
     * time. The show is posted to the main looper rather than run here.
     */
    private synchronized void scheduleBanner(int index) {
        if (index < 0 || index >= this.banners.size()) {
            return;
        }

        if (this.applyScheduleShift()) {
            return;
        }

        // Passing the loaded banner's own index makes it the last choice, so any other loaded
        // banner, earlier or later in the list, is picked first.
        this.postShow(this.pickLoadedBanner(index));
    }

    private synchronized void scheduleFallback(int index) {
        if (index < 0 || index >= this.banners.size()) {
            return;
        }

        if (this.applyScheduleShift()) {
            return;
        }

        // After a failure the first loaded banner of any index is shown. When none is loaded the
        // result is -1, and showBanner then hides every banner.
        this.postShow(this.pickLoadedBanner(-1));
    }

    private synchronized void handleBannerClick(int index) {
        if (index < 0 || index >= this.banners.size()) {
            return;
        }

        // The score is refreshed before applyScheduleShift reads isActive.
        if (this.scheduler != null) {
            this.scheduler.refreshScore();
        }

        if (this.applyScheduleShift()) {
            return;
        }

        // After a click, any other loaded banner replaces the clicked one. The clicked one stays
        // only when it is the sole loaded banner.
        this.postShow(this.pickLoadedBanner(index));
    }

    @Override
    public void onAdLoaded(int index) {
        this.scheduleBanner(index);
    }

    @Override
    public void onAdFailed(int index) {
        this.scheduleFallback(index);
    }

    @Override
    public void onAdClicked(int index) {
        this.handleBannerClick(index);
    }

    /**
     * Returns the first loaded banner whose index differs from prefer, then prefer itself if it is
     * loaded, else -1. With banners 0 and 2 loaded, prefer 2 gives 0, prefer 0 gives 2, and prefer
     * -1 gives 0.
     */
    private int pickLoadedBanner(int prefer) {
        // first loaded banner other than the preferred one
        for (int i=0; i<this.banners.size(); i++) {
            if (i == prefer) {
                continue;
            }

            if (this.banners.get(i).isLoaded()) {
                return i;
            }
        }
        // fallback to preferred
        if (prefer >= 0 && prefer < this.banners.size() && this.banners.get(prefer).isLoaded()) {
            return prefer;
        }
        return -1;
    }

    private void postShow(int index) {
        this.handler.post(new BannerShowRunnable(this, index));
    }

    final void showBanner(int index) {
        // An out-of-range index, including -1 from pickLoadedBanner, means no banner, so every
        // banner is hidden.
        int selected = (index >= 0 && index < this.banners.size()) ? index : -1;
        // hide banner
        for (int i=0; i<this.banners.size(); i++) {
            if (i == selected) {
                continue;
            }
            this.banners.get(i).hide();
        }

        if (this.animated) {
            if (-1 == selected) {
                return;
            }

            if (this.topView.isShown()) {
                this.topView.setVisibility(View.INVISIBLE);
                this.bottomView.setVisibility(View.INVISIBLE);
            }
            // shownIndex changes only when a banner is shown; with -1 the early return keeps the
            // previous value.
            this.shownIndex = selected;
            this.banners.get(selected).show();
        } else {
            // static mode
            this.shownIndex = selected;
            if (-1 != selected) {
                this.banners.get(selected).show();
            }
            // A banner that has not been laid out yet reports height 0, so the views are not
            // shifted.
            int offset = 0;

            if (this.shownIndex >= 0 && this.shownIndex < this.banners.size()) {
                offset = this.banners.get(this.shownIndex).getHeight();
            }

            RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) this.topView.getLayoutParams();
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) this.bottomView.getLayoutParams();
            // Spacing between the two views that the shift must keep: the bottom view's extra
            // bottom margin and its top margin relative to the top view.
            int bottomActualHeight = bottomLp.bottomMargin - topLp.bottomMargin;
            int topActualOffset = topLp.topMargin - bottomLp.topMargin;
            // A zero bottom margin on topView marks views that have not been shifted, so showing
            // again does not move them twice. For example, a 150-pixel banner with topView margins
            // top 0 and bottom 0, and bottomView margins top 800 and bottom 0, gives topView top
            // -150 and bottom 150, and bottomView top 650 and bottom 150.
            if (offset > 0 && topLp.bottomMargin == 0) {
                topLp.setMargins(topLp.leftMargin, topLp.topMargin - offset, topLp.rightMargin, offset);
                bottomLp.setMargins(bottomLp.leftMargin, topLp.topMargin - topActualOffset, bottomLp.rightMargin, offset + bottomActualHeight);
                this.topView.setLayoutParams(topLp);
                this.bottomView.setLayoutParams(bottomLp);
            }

            this.topView.setVisibility(View.VISIBLE);
            this.bottomView.setVisibility(View.VISIBLE);
        }
    }
}
