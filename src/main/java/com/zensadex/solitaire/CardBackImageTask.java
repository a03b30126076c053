/*
 * Dismisses any open theme dialog, then decodes the image at the Intent's data Uri, sized with 100
 * dp in pixels. Only a non-null bitmap leads to the rest: it is saved to
 * PrefKeys.cardBackImagePath, the GameView card-back index is set to -999, and GameStartTask is
 * posted to the main thread. The finally block posts GameUpdateTask whether decoding succeeds,
 * returns null or throws.
 */
package com.zensadex.solitaire;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.BitmapHelper;
import com.zensadex.solitaire.util.DensityUtils;

class CardBackImageTask implements Runnable {

    final GameActivity activity;
    final Intent intent;

    CardBackImageTask(GameActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            Uri uri = intent.getData();

            if (activity.themeDialog != null) {
                activity.themeDialog.dismiss();
            }

            Bitmap original = BitmapHelper.decodeBitmap(uri, DensityUtils.dpToPx(100));
            if (original != null) {
                BitmapHelper.saveBitmap(original, PrefKeys.cardBackImagePath);

                AppRegistry.gameView.setCardBackIndex(-999);

                AppUtils.runOnMainThread(new GameStartTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.runOnMainThread(new GameUpdateTask(this));
        }
    }
}
