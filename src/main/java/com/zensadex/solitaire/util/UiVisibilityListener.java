package com.zensadex.solitaire.util;

import android.view.View;
import android.view.Window;

final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final Window w;

    UiVisibilityListener(Window w)  {

        this.w = w;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        this.w.getDecorView().setSystemUiVisibility(5638);
    }
}
