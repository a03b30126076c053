/*
 * Counts taps on the settings dialog's end-animation label. When the test passes, it closes
 * settings and opens an input dialog whose confirm button is handled by
 * AnimationIdConfirmListener.
 */
package com.zensadex.solitaire.ui.dialog;

import android.os.SystemClock;
import android.view.View;

import com.card.game.solitaire.zensadex.R;

class AnimationIdClickListener implements View.OnClickListener {
    final SettingsDialog owner;
    /**
     * Holds the times of the last five taps, oldest first, and starts filled with zeros.
     */
    long[] clickTimes;
    AnimationIdClickListener(SettingsDialog d) { owner = d; clickTimes = new long[5]; }
    @Override public void onClick(View v) {
        // five taps within three seconds open the animation ID input
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // clickTimes[0] is the fifth most recent tap, so the test compares the span of the last
        // five taps in uptime against 3000 ms.
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 3000) {
            owner.dismiss();
            InputDialog dialog = new InputDialog(owner.activity, "Enter animation ID");
            // The confirm listener keeps this input dialog so it can read the typed ID and close
            // the dialog.
            dialog.setConfirmButtonRes(R.string.button_confirm, new AnimationIdConfirmListener(this, dialog));
            dialog.initInput();
            dialog.show();
        }
    }
}
