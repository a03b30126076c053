/*
 * One-shot layout callback: once the game layout has been laid out, it unregisters itself, applies
 * the orientation layout and then refreshes every pile in AppRegistry.stacks.
 */
package com.zensadex.solitaire;

import android.view.ViewTreeObserver;

import com.zensadex.solitaire.cards.Pile;

class BoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameActivity activity;

    BoardLayoutListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.gameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.applyLayoutForOrientation();
        for (Pile stack : AppRegistry.stacks) {
            stack.refresh();
        }
    }
}
