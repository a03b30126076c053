/*
 * Shows the wand points balance, the bonuses for watching a video and for a win, and a button that
 * starts a rewarded ad. The balance is written to the activity's own counter view, not to a view
 * inside this dialog, both when the dialog is built and on refresh. In landscape the dialog is
 * shown with a height taken from the screen.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.widget.TextView;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.MagicWand;
import com.zensadex.solitaire.util.DensityUtils;
import com.card.game.solitaire.zensadex.R;

public class PointsDialog extends BaseDialog {
    GameActivity activity;
    /**
     * Shared with EarnPointsClickListener, which disables and dims it after a tap.
     */
    TextView earnButton;

    public PointsDialog(Context context, GameActivity gameActivity) {
        super(context);
        activity = gameActivity;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_points);
        earnButton = findViewById(R.id.tv_earn_points);
        earnButton.setOnClickListener(new EarnPointsClickListener(this));
        // The button starts enabled at full opacity each time the dialog is built.
        updateBalance();
        updateEarnButton();

        ((TextView) findViewById(R.id.tv_video_reward_value)).setText("+" + activity.getMagicWandVideoBonus());
        ((TextView) findViewById(R.id.tv_victory_reward_value)).setText("+" + activity.getMagicWandWinBonus());
    }

    private void updateEarnButton() {
        earnButton.setEnabled(true);
        earnButton.setAlpha(1.0f);
    }

    public void refresh() {
        updateBalance();
    }

    private void updateBalance() {
        // Joining with "" makes the int a String, so setText does not treat it as a resource ID.
        activity.magicWandCountText.setText("" + MagicWand.getWandPointsAsInt());
    }

    @Override
    public void show() {
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // In landscape the height passed on is the screen height minus 40 dp, and showSized then
        // cuts a tenth: a 1080 px screen at 3 px per dp gives 960, then 864. Portrait passes -1,
        // so only the width is set.
        int height = -1;
        if (landscape) {
            height = point.y - DensityUtils.dpToPx(40);
        }

        super.showSized(height);
    }
}
