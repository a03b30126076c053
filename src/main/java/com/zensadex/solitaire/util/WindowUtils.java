package com.zensadex.solitaire.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a window without bringing the navigation bar back: unfocusable while it appears, then
 * immersive sticky with the navigation bar hidden.
 */
public class WindowUtils {

    /** Immersive sticky, fullscreen, navigation hidden; re-applied whenever the bar comes back. */
    public static void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(5638);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(window));
    }

    public static void setNotFocusable(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearNotFocusable(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
