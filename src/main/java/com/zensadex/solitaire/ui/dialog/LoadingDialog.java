/*
 * Builds a progress dialog that shows a custom view with a looping animation, which is inflated
 * and started once when the dialog is created. When AppContext.enabled is false, show keeps the
 * window unfocusable while it appears and hides the navigation bar before restoring focus. dismiss
 * stops the animation on the same view.
 */
package com.zensadex.solitaire.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.util.WindowUtils;
import com.card.game.solitaire.zensadex.R;

public class LoadingDialog extends ProgressDialog {
    View contentView;

    public LoadingDialog(Context context) {
        super(context, R.style.foo_progress_dialog);
        // Inflated once and reused on every show, so show and dismiss act on the same view.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_dlg, null);
        contentView.findViewById(R.id.iv_loading).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
    }

    public void show() {
        if (AppContext.enabled) {
            super.show();
            // The content is set after super.show(), so it replaces the layout ProgressDialog
            // installs when the dialog is first created.
            setContentView(contentView);
            return;
        }
        Window window = getWindow();
        // The window stays not focusable from before it appears until the navigation bar has been
        // hidden, and is made focusable again only at the end so the dialog can still take input.
        WindowUtils.setNotFocusable(window);
        super.show();
        setContentView(contentView);
        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }

    public void dismiss() {
        super.dismiss();
        // The animation is started only in the constructor, so after this call it does not restart
        // on a later show.
        contentView.findViewById(R.id.iv_loading).clearAnimation();
    }
}
