package com.zensadex.solitaire.ui.dialog;

import com.zensadex.solitaire.GameActivity;

/**
 * The custom card back tile: picks an image, which GameActivity.onActivityResult takes as request 2.
 */
class ThemeBgTenClickListener extends ThemeBgNineClickListener {

    ThemeBgTenClickListener(ThemeSelector themeSelector, GameActivity activity) {
        super(activity, 2);
    }
}
