/*
 * Reapplies the same fixed system UI visibility flags to the window's decor view whenever
 * visibility changes, ignoring the reported value.
 */
package com.zensadex.solitaire.util;

import android.view.View;
import android.view.Window;

final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final Window window;

    UiVisibilityListener(Window window)  {

        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        this.window.getDecorView().setSystemUiVisibility(5638);
    }
}
