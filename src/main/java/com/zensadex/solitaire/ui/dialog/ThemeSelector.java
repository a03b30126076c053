/*
 * Inflates the theme grid and pairs nine tiles, in order, with theme ids 1 to 9, so tile i stands
 * for theme i + 1. On construction it highlights the stored theme and gives each of the nine tiles
 * a ThemeItemClickListener carrying its id and position; two further tiles get their own
 * listeners. The item listener calls selectTheme again after a pick, so the highlight follows the
 * latest choice.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.ui.view.SquareImageView;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelector {
    GameActivity activity;
    /**
     * Index-aligned with themeIds: both lists must keep the same length and order.
     */
    List<SquareImageView> backgroundViews = new ArrayList<>();
    List<Integer> themeIds = new ArrayList<>();
    View view;

    public ThemeSelector(GameActivity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.dialog_background_theme, null);
        this.backgroundViews.clear();
        this.themeIds.clear();
        this.backgroundViews.add(this.view.findViewById(R.id.bg_0));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_1));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_2));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_3));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_4));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_5));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_6));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_7));
        this.backgroundViews.add(this.view.findViewById(R.id.bg_8));
        this.themeIds.add(1);
        this.themeIds.add(2);
        this.themeIds.add(3);
        this.themeIds.add(4);
        this.themeIds.add(5);
        this.themeIds.add(6);
        this.themeIds.add(7);
        this.themeIds.add(8);
        this.themeIds.add(9);
        int currTheme = AppRegistry.gameView.getThemeId();
        // Runs before the listeners are attached and only sets the initial highlight.
        this.selectTheme(currTheme);
        for (int i = 0; i < this.backgroundViews.size(); ++i) {
            int id = this.themeIds.get(i);
            SquareImageView bg = this.backgroundViews.get(i);
            bg.setOnClickListener(new ThemeItemClickListener(this, id, i, activity));
        }
        this.view.findViewById(R.id.bg_9).setOnClickListener(new ThemeBgNineClickListener(this, activity));
        this.view.findViewById(R.id.bg_10).setOnClickListener(new ThemeBgTenClickListener(this, activity));
    }

    /**
     * Highlights each tile whose id equals themeId and clears the background of the rest; an id
     * outside 1 to 9, such as 0, leaves no tile highlighted.
     */
    final void selectTheme(int themeId) {
        for (int i = 0; i < this.backgroundViews.size(); ++i) {
            if (themeId == this.themeIds.get(i)) {
                this.backgroundViews.get(i).setBackgroundResource(R.drawable.select_bg);
            } else {
                this.backgroundViews.get(i).setBackground(null);
            }
        }
    }

    public View getView() {
        return this.view;
    }
}
