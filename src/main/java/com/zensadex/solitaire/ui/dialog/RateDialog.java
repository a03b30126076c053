/*
 * Rating dialog with five tappable stars, each tagged with its 1-based position, plus cancel and
 * confirm buttons. RateStarClickListener records the tapped count in selectedStars and repaints
 * the stars, and RateConfirmClickListener reads that count to pick the next step. Each show raises
 * the show count, records the time and logs an event.
 */
package com.zensadex.solitaire.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends BaseDialog {
    List<ImageView> starViews;
    /**
     * Stays -1 until a star is tapped.
     */
    int selectedStars = -1;
    TextView confirmButton;
    private TextView cancelButton;

    public RateDialog(final GameActivity activity, final boolean refreshOnDismiss, final boolean fromSettings) {
        super(activity);
        setContentView(R.layout.support_us_dialog);
        this.starViews = new ArrayList<ImageView>();
        this.starViews.add(this.findViewById(R.id.iv_star1));
        this.starViews.add(this.findViewById(R.id.iv_star2));
        this.starViews.add(this.findViewById(R.id.iv_star3));
        this.starViews.add(this.findViewById(R.id.iv_star4));
        this.starViews.add(this.findViewById(R.id.iv_star5));
        this.selectedStars = -1;
        for (int i = 0; i < this.starViews.size(); ++i) {
            ImageView iv = this.starViews.get(i);
            iv.setImageResource(R.drawable.toolbar_star);
            // The tag is the star count this star stands for, from 1 to 5; RateStarClickListener
            // reads it back.
            iv.setTag(i + 1);
            iv.setOnClickListener(new RateStarClickListener(this));
        }
        this.cancelButton = this.findViewById(R.id.tv_cancel);
        this.confirmButton = this.findViewById(R.id.tv_confirm);
        this.cancelButton.setOnClickListener(new RateCancelClickListener(this));
        this.confirmButton.setOnClickListener(new RateConfirmClickListener(this, fromSettings, activity, refreshOnDismiss));
    }

    @Override
    public void show() {
        super.show();
        AppRegistry.gameView.incrementRateShowCount();
        AppRegistry.gameView.setLastRateShowTime(System.currentTimeMillis());
        AppRegistry.analyticsLogger.logEvent("rate_show_times", null);
    }
}
