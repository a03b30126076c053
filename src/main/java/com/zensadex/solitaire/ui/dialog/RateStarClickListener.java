/*
 * Star tap handler: it enables the confirm button, stores the tapped star's tag as the rating, and
 * fills every star up to it.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.card.game.solitaire.zensadex.R;

class RateStarClickListener implements View.OnClickListener {
    final RateDialog rateDialog;

    RateStarClickListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.confirmButton.setEnabled(true);
        // The tag was set as a boxed int by RateDialog, so this cast unboxes it.
        rateDialog.selectedStars = (int) v.getTag();
        for (int i = 0; i < rateDialog.starViews.size(); ++i) {
            // Tapping the third star (tag 3) fills indices 0 to 2 and outlines indices 3 and 4.
            if (i <= rateDialog.selectedStars - 1) {
                rateDialog.starViews.get(i).setImageResource(R.drawable.smash_star);
            } else {
                rateDialog.starViews.get(i).setImageResource(R.drawable.toolbar_star);
            }
        }
    }
}
