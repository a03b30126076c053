/*
 * Reads the typed text as an integer and asks the dealer to finish the game with that animation
 * ID, then closes the input dialog.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.ToastUtils;

class AnimationIdConfirmListener implements View.OnClickListener {
    final AnimationIdClickListener owner;
    final InputDialog dialog;
    AnimationIdConfirmListener(AnimationIdClickListener o, InputDialog d) { owner = o; dialog = d; }
    @Override public void onClick(View v) {
        // Any exception, such as NumberFormatException from a non-numeric entry or one from
        // finishGame, leaves the dialog open and shows the exception's message as a long toast.
        try {
            int animationId = Integer.parseInt(dialog.getInput());
            AppRegistry.dealer.finishGame(true, animationId);
            dialog.dismiss();
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage(), Toast.LENGTH_LONG);
        }
    }
}
