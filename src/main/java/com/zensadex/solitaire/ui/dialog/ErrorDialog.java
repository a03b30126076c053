/*
 * Builds a dialog from the dialog_introduce_rewarded_inter layout. On creation it refreshes the
 * activity's magic-wand counter with the current whole-number point total and fills the video
 * reward field with the activity's bonus, shown as "+N". When shown in landscape, its height is
 * capped by the screen height; the remaining overrides only forward to BaseDialog.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.MagicWand;
import com.zensadex.solitaire.util.DensityUtils;
import com.card.game.solitaire.zensadex.R;

public class ErrorDialog extends BaseDialog {
    private GameActivity activity;

    public ErrorDialog(Context context, GameActivity activity) {
        super(context);
        // Must be assigned before initViews runs, because initViews reads the activity's counter
        // view and bonus.
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_introduce_rewarded_inter);

        // Updates a view that belongs to the activity, not to this dialog, so the on-screen count
        // is refreshed each time one of these dialogs is built.
        activity.magicWandCountText.setText(MagicWand.getWandPointsAsInt()+"");

        TextView videoRewardText = findViewById(R.id.tv_video_reward_value);
        // The cast truncates any fraction, so a bonus of 2.9 is shown as "+2".
        int magicWandVideoBonus = (int) activity.getMagicWandVideoBonus();
        videoRewardText.setText("+" + magicWandVideoBonus);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int resID) {
        super.setContentView(resID);
    }

    @Override
    public void show() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // -1 is passed through unchanged in portrait; only landscape gets an explicit height.
        int height = -1;

        if (isLandscape) {
            // In landscape the height is the display height minus 40dp converted to pixels, so a
            // 1080px-tall screen at 2x density gives 1080 - 80 = 1000.
            height = size.y - DensityUtils.dpToPx(40);
        }

        super.showSized(height);
    }


    @Override
    public void showSized(int height) {
        super.showSized(height);
    }

    @Override
    public void showSized(int height, boolean ignoreFullscreen) {
        super.showSized(height, ignoreFullscreen);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
