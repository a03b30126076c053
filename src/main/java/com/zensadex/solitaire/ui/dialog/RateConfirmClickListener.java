/*
 * Confirm handler for RateDialog. It saves the chosen star count, closes the dialog and logs
 * analytics events, then opens the store page for five stars or a FeedbackDialog for fewer.
 */
package com.zensadex.solitaire.ui.dialog;

import android.view.View;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.PrefKeys;
import com.zensadex.solitaire.util.StoreUtils;
import com.card.game.solitaire.zensadex.R;

class RateConfirmClickListener implements View.OnClickListener {
    final RateDialog rateDialog;
    final boolean fromSettings;
    final GameActivity activity;
    final boolean refreshOnDismiss;

    RateConfirmClickListener(RateDialog rateDialog, boolean fromSettings, GameActivity activity, boolean refreshOnDismiss) {
        this.rateDialog = rateDialog;
        this.fromSettings = fromSettings;
        this.activity = activity;
        this.refreshOnDismiss = refreshOnDismiss;
    }

    @Override
    public void onClick(View v) {
        AppRegistry.gameView.setRatingStars(rateDialog.selectedStars);
        rateDialog.dismiss();

        // The suffix splits each event by entry point, for example reviewMenuClickTotalKey +
        // "_from_setting" when the dialog came from settings.
        String funnel = fromSettings ? "_from_setting" : "_from_won_dialog";

        activity.analytics.logEventIf(PrefKeys.reviewMenuClickTotalKey, null, true);
        activity.analytics.logEventIf(PrefKeys.reviewMenuClickTotalKey + funnel, null, true);

        // The star tags run from 1 to 5, so >= 5 here means exactly five stars.
        if (rateDialog.selectedStars >= 5) {
            activity.analytics.logEventIf("review_menu_click_5_star", null, true);
            activity.analytics.logEventIf("review_menu_click_5_star" + funnel, null, true);
        }

        if (rateDialog.selectedStars >= 5) {
            StoreUtils.openStore(activity, activity.getPackageName());
        } else {
            FeedbackDialog dialog = new FeedbackDialog(activity, activity.getString(R.string.menu_feedback));
            // Only the feedback path can call onSettingChange, and only through
            // RateFeedbackDismissListener when refreshOnDismiss is set.
            dialog.setOnDismissListener(new RateFeedbackDismissListener(this));
            dialog.show();
        }
    }
}
