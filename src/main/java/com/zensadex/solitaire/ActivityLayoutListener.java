/*
 * One-shot layout callback that applies the orientation layout once the game layout has been
 * measured, then queues a follow-up layout message 200 ms later.
 */
package com.zensadex.solitaire;

import android.view.ViewTreeObserver;

import com.zensadex.solitaire.dealer.handler.DelayedLayoutHandler;

class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameActivity activity;

    ActivityLayoutListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first so later layout passes do not run it again.
        this.activity.gameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.applyLayoutForOrientation();
        new DelayedLayoutHandler(this.activity).sendEmptyMessageDelayed(0, 200L);
    }
}
