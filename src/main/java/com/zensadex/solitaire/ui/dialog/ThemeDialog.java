/*
 * Theme picker dialog holding a ViewPager whose adapter supplies one page, a ThemeSelector grid of
 * theme tiles. Tapping the background view returns the pager to page 0, and
 * ThemePageChangeListener resets that view's background when page 0 is selected. The public static
 * changed flag is cleared each time a dialog is built and set by ThemeItemClickListener when a
 * theme is picked, so it can be read without a dialog reference.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.DensityUtils;
import com.card.game.solitaire.zensadex.R;

public class ThemeDialog extends BaseDialog {
    GameActivity activity;
    ViewPager pager;
    View backgroundView;
    public static boolean changed = false;

    public ThemeDialog(GameActivity activity) {
        super(activity);
        this.activity = activity;
        this.initViews();
        ThemeDialog.changed = false;
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_theme_settings);
        this.pager = this.findViewById(R.id.viewpager);
        this.backgroundView = this.findViewById(R.id.v_background);
        this.backgroundView.setBackgroundResource(R.drawable.tap_button);
        this.backgroundView.setOnClickListener(new ThemeBackToFirstListener(this));
        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter();
        this.pager.setAdapter(pagerAdapter);
        // With getCount returning 1 only page 0 ever exists, so this limit does not change what is
        // kept.
        this.pager.setOffscreenPageLimit(3);
        this.pager.addOnPageChangeListener(new ThemePageChangeListener(this));
    }

    @Override
    public void show() {
        int orientation = this.getContext().getResources().getConfiguration().orientation;
        boolean isLand = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // getSize gives the display size in pixels, and each branch adjusts it by a dpToPx result;
        // in portrait, for example, the height is size.x plus dpToPx(60).
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Landscape fits the screen height, portrait sizes from the screen width
        int height = isLand ? size.y - DensityUtils.dpToPx(40) : size.x + DensityUtils.dpToPx(60);
        super.showSized(height);
    }

    class ThemePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Only one page exists, so instantiateItem always gets position 0.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ThemeSelector is built each time, so it highlights whichever theme is stored
            // at that moment.
            View view = (new ThemeSelector(activity)).getView();
            // The page fills the width and wraps its height.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned; isViewFromObject compares by
            // identity because the page object is the view itself.
            container.removeView((View) object);
        }
    }
}
