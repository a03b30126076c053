/*
 * Resets the theme dialog's background view when the pager lands on page 0; the scroll callbacks
 * do nothing.
 */
package com.zensadex.solitaire.ui.dialog;

import androidx.viewpager.widget.ViewPager;

import com.card.game.solitaire.zensadex.R;

class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeDialog themeDialog;

    ThemePageChangeListener(ThemeDialog themeDialog) {
        this.themeDialog = themeDialog;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            themeDialog.backgroundView.setBackgroundResource(R.drawable.tap_button);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
