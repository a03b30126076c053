/*
 * Tile tap handler. It stores the picked theme id and grid position, reloads the card bitmaps and
 * redraws the background after the stored values change, moves the highlight, sets
 * ThemeDialog.changed, and logs an event.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeSelector themeSelector;
    final int themeId;
    final int index;
    final GameActivity activity;

    ThemeItemClickListener(ThemeSelector themeSelector, int themeId, int index, GameActivity activity) {
        this.themeSelector = themeSelector;
        this.themeId = themeId;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRegistry.gameView.setThemeId(themeId);
        AppRegistry.gameView.setThemeIndex(index);
        // The same grid position is stored as both the theme index and the card back index.
        AppRegistry.gameView.setCardBackIndex(index);
        Card.loadFaceBitmaps();
        Card.loadBackBitmap();
        this.activity.redrawBackground();
        themeSelector.selectTheme(themeId);
        ThemeDialog.changed = true;
        // The event name uses the 1-based position, so the first tile (index 0) logs
        // selected_theme_1.
        AppRegistry.analyticsLogger.logEvent("selected_theme_" + (index + 1), null);
    }
}
