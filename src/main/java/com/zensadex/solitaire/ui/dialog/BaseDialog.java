/*
 * Base for the game's dialogs: it records the content view and sizes the window to the screen
 * before showing. Width depends on orientation, height is set only for a positive value, and
 * showing is skipped when the activity is gone. When fullscreen is not enabled, the window is made
 * not focusable and the navigation bar is hidden around super.show(), and focus is restored
 * afterwards.
 */
package com.zensadex.solitaire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.DensityUtils;
import com.zensadex.solitaire.util.WindowUtils;
import com.card.game.solitaire.zensadex.R;

public class BaseDialog extends Dialog {
    /**
     * Set by both setContentView overloads; stays null until one of them is called.
     */
    protected View contentView = null;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with AppContext.context and passes the result to the View overload, so
        // contentView is recorded for layout IDs too.
        setContentView(LayoutInflater.from(AppContext.context).inflate(layoutResID, null));
    }

    public void show() {
        showSized(-1);
    }

    public void showSized(int height) {
        showSized(height, false);
    }

    /**
     * Returns without showing when there is no context or the activity is finishing.
     */
    public void showSized(int height, boolean ignoreFullscreen) {
        if (isActivityGone()) {
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // In landscape the width is point.y, the screen height; in portrait it is the screen width
        // minus 40 dp.
        if (landscape) {
            layoutParams.width = point.y;
        } else {
            layoutParams.width = width - DensityUtils.dpToPx(40);
        }
        // A positive height is cut by a tenth using integer division: 1000 px becomes 900. A value
        // of -1 or 0 leaves the height from the style.
        if (height > 0) {
            layoutParams.height = height - height / 10;
        }

        // With ignoreFullscreen the immersive flags are skipped, but the dialog still shows
        // without the focus steps below.
        if (AppContext.enabled || ignoreFullscreen) {
            if (!ignoreFullscreen) {
                // immersive sticky, fullscreen, layout fullscreen
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            super.show();
            return;
        }

        // Focus is cleared before super.show() and restored after it, so the dialog can take input
        // once it is shown.
        WindowUtils.setNotFocusable(window);
        WindowUtils.hideNavigationBar(window);
        super.show();
        WindowUtils.clearNotFocusable(window);
    }

    public void dismiss() {
        super.dismiss();
    }

    private boolean isActivityGone() {
        // Casts to GameActivity, so a non-null AppContext.context must be a GameActivity.
        return AppContext.context == null || (((GameActivity) AppContext.context).isFinishing());
    }
}
