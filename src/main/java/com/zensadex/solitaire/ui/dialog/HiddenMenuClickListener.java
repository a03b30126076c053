package com.zensadex.solitaire.ui.dialog;

import android.os.SystemClock;
import android.view.View;

import com.zensadex.solitaire.AppRegistry;
import com.card.game.solitaire.zensadex.R;

/**
 * Counts quick taps and opens a hidden input dialog on the fifth tap within the window.
 */
class HiddenMenuClickListener implements View.OnClickListener {
    /**
     * This holds the last five tap times, oldest first. Slots start at 0 until five taps have
     * happened.
     */
    long[] tapTimes = new long[5];
    final SettingsDialog dialog;

    HiddenMenuClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Shift everything one slot left so the oldest time drops out and the newest goes last.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

        // Five taps within three seconds open the hidden input dialog
        if (SystemClock.uptimeMillis() - tapTimes[0] <= 3000) {
            dialog.dismiss();
            // Draw count "1" gives type 1, and any other count gives type 3.
            int type = "1".equals(AppRegistry.gameView.getDrawCount()) ? 1 : 3;
            // The title is the tracker id and type, for example "abc_3".
            InputDialog inputDialog = new InputDialog(dialog.activity, AppRegistry.dealer.getSeed() + "_" + type);
            inputDialog.setConfirmButtonRes(R.string.button_confirm, new HiddenMenuConfirmListener(this, inputDialog));
            inputDialog.setDefaultCancelButton();
            inputDialog.show();
        }
    }
}
