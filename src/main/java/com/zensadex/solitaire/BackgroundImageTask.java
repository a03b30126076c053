/*
 * Dismisses any open theme dialog, then decodes the image at the Intent's data Uri, sized with 460
 * dp in pixels. Only a non-null bitmap leads to the rest: it is saved to PrefKeys.bgImagePath, the
 * GameView theme id is set to 99999, and BackgroundImageSuccess is posted to the main thread. The
 * finally block posts BackgroundImageFinish whether decoding succeeds, returns null or throws.
 */
package com.zensadex.solitaire;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.BitmapHelper;
import com.zensadex.solitaire.util.DensityUtils;

class BackgroundImageTask implements Runnable {

    final GameActivity activity;
    final Intent intent;

    BackgroundImageTask(GameActivity activity, Intent intent) {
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

            Bitmap original = BitmapHelper.decodeBitmap(uri, DensityUtils.dpToPx(460));
            if (original != null) {
                BitmapHelper.saveBitmap(original, PrefKeys.bgImagePath);

                AppRegistry.gameView.setThemeId(99999);

                AppUtils.runOnMainThread(new BackgroundImageSuccess(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.runOnMainThread(new BackgroundImageFinish(this));
        }
    }
}
