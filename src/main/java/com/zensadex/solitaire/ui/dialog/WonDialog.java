/*
 * Win dialog that shows the score, move count, elapsed time and bonus for the finished game, in a
 * landscape or a portrait layout. Building it counts the win and may reveal a remove-ads row, and
 * in portrait it also prepares two endlessly rotating star animations. show starts those
 * animations and stops the game timer, and endAnimations ends them.
 */
package com.zensadex.solitaire.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.BillingManager;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;

public class WonDialog extends BaseDialog {
    GameActivity activity;
    BillingManager billingManager;
    /**
     * Chooses the layout and decides whether the star animations exist; animatorSet stays null
     * when this is true.
     */
    boolean landscape;
    AnimatorSet animatorSet;
    private long startTime;

    public WonDialog(GameActivity activity, boolean landscape) {
        super(activity);
        this.activity = activity;
        this.landscape = landscape;
        // billingManager can be null, and it is null-checked before the remove-ads row is shown.
        this.billingManager = activity.billingManager;
        this.setupViews();
    }

    private void setupViews() {
        if (this.landscape) {
            this.setContentView(R.layout.dialog_won_landscape);
        } else {
            this.setContentView(R.layout.dialog_won);
        }

        ((TextView) this.findViewById(R.id.scores_content)).setText("" + AppRegistry.gameState.getScore());
        ((TextView) this.findViewById(R.id.step_content)).setText("" + AppRegistry.gameState.getMoves());
        ((TextView) this.findViewById(R.id.time_content)).setText(AppUtils.formatDuration(AppRegistry.gameTimer.getElapsedTime()));
        ((TextView) this.findViewById(R.id.rewarded_content)).setText("+" + this.activity.getMagicWandWinBonus());

        View.OnClickListener exitClickListener = new WonCloseListener(this);

        this.findViewById(R.id.tv_confirm).setOnClickListener(exitClickListener);
        // The count is raised before the check, so it includes this win: counts 1, 11, 21 and so
        // on satisfy % 10 == 1, so the first win already qualifies.
        AppRegistry.gameView.incrementWinCount();
        // Offer ad removal on every tenth win
        boolean showRemoveAds = AppRegistry.gameView.getWinCount() % 10 == 1;

        LinearLayout removeAdsLayout = this.findViewById(R.id.v_remove_ad);
        // If the row qualifies but billing is missing or not connected, its visibility is left as
        // the layout defines it; it is hidden only when the win count or premium status rules it
        // out.
        if (showRemoveAds && !activity.isPremium()) {
            if (billingManager != null && billingManager.isConnected()) {
                removeAdsLayout.setVisibility(View.VISIBLE);
                removeAdsLayout.setOnClickListener(new WonRemoveAdListener(this));
            }
        } else {
            removeAdsLayout.setVisibility(View.GONE);
        }

        if (!landscape) {
            ImageView starA = findViewById(R.id.star_a);
            ImageView starB = findViewById(R.id.star_b);
            // Star A turns from 360 to 0 degrees over 8 seconds and star B from 0 to 360 over 4
            // seconds, so they spin in opposite directions at different speeds; both repeat
            // forever at constant speed.
            ObjectAnimator rotateAnimator1 = ObjectAnimator.ofFloat(starA, "rotation", 360.0f, 0.0f);
            ObjectAnimator rotateAnimator2 = ObjectAnimator.ofFloat(starB, "rotation", 0.0f, 360.0f);
            rotateAnimator1.setInterpolator(new LinearInterpolator());
            rotateAnimator1.setDuration(8000);
            rotateAnimator1.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator2.setInterpolator(new LinearInterpolator());
            rotateAnimator2.setDuration(4000);
            rotateAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotateAnimator1, rotateAnimator2);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!landscape) {
            animatorSet.start();
        }
        // The start time is taken, and the clock stopped, only after the dialog is on screen.
        this.startTime = System.currentTimeMillis();
        AppRegistry.gameTimer.stop();
    }

    /**
     * Ending each child stops the infinite repeats; the null check also covers a dialog whose
     * animations were never built.
     */
    public void endAnimations() {
        if (!landscape && animatorSet != null) {
            ArrayList<Animator> animators = animatorSet.getChildAnimations();
            for (int i = 0; i < animators.size(); ++i) {
                animators.get(i).end();
            }
        }
    }
}
