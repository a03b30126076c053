/*
 * Base activity for the app's screens. On creation it makes the window fullscreen, and it hides
 * the navigation bar unless AppContext.enabled is set. It wraps the base context through
 * LocaleUtils before anything else uses it. Each resume reapplies the orientation stored in
 * AppRegistry.gameView, calls the music player and increments the shared
 * AppRegistry.resumedActivities counter. onPause decrements that counter and queues a message to
 * this activity's PauseHandler. It also owns at most one progress dialog at a time.
 */
package com.zensadex.solitaire.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.dealer.handler.PauseHandler;
import com.zensadex.solitaire.ui.dialog.LoadingDialog;
import com.zensadex.solitaire.util.LocaleUtils;
import com.zensadex.solitaire.util.WindowUtils;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;
    PauseHandler handler = new PauseHandler();

    /**
     * Maps the stored setting onto a requested orientation: 1 is USER, 2 portrait, 3 landscape and
     * 4 reverse landscape. Any other value leaves the activity's current request unchanged. It is
     * static so that activities outside this hierarchy can call it too.
     */
    public static void applyOrientation(Activity activity) {
        int orientation = AppRegistry.gameView.getOrientation();
        if (orientation != 1) {
            if (orientation != 2) {
                if (orientation != 3) {
                    if (orientation == 4) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFullscreen(this);
        if (!AppContext.enabled) {
            WindowUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    @Override
    public void onResume() {
        super.onResume();
        applyOrientation(this);
        AppRegistry.musicPlayer.playSound(this);
        // Paired with the decrement in onPause, so the count stays balanced only when each resume
        // is followed by a pause.
        AppRegistry.resumedActivities++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppRegistry.resumedActivities--;
        // Sent only after the counter is decremented, and delayed by 100 ms rather than handled at
        // once.
        this.handler.sendEmptyMessageDelayed(0, 100);
    }

    private void setFullscreen(Activity activity) {
        // FLAG_FULLSCREEN is passed as both value and mask.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * If a dialog is already showing, that same dialog is returned, so repeated calls don't stack
     * dialogs. Otherwise any hidden leftover is dismissed and a new indeterminate LoadingDialog is
     * shown; the back key can cancel it, but a touch outside cannot.
     */
    public ProgressDialog showProgressDialog(String title, String message) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return this.progressDialog;
        }
        dismissProgressDialog();
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        return this.progressDialog;
    }

    /**
     * Safe to call repeatedly. Nulling the field makes the next showProgressDialog build a new
     * dialog.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
