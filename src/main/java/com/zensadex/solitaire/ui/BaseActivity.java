package com.zensadex.solitaire.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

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
     * Setting 1 maps to the user orientation (2), 2 to portrait (1), 3 to landscape (0) and 4 to
     * reverse landscape (8). Any other value leaves the current request unchanged.
     */
    public static void applyOrientation(Activity activity) {
        int orientation = AppRegistry.gameView.getOrientation();
        if (orientation != 1) {
            if (orientation != 2) {
                if (orientation != 3) {
                    if (orientation == 4) {
                        activity.setRequestedOrientation(8);
                    }
                } else {
                    activity.setRequestedOrientation(0);
                }
            } else {
                activity.setRequestedOrientation(1);
            }
        } else {
            activity.setRequestedOrientation(2);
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
        // Wrapping here, before onCreate, lets resources load with the chosen locale.
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    @Override
    public void onResume() {
        super.onResume();
        applyOrientation(this);
        AppRegistry.musicPlayer.playSound(this);
        // The counter rises on each resume and falls on each pause, so it follows how many of
        // these activities are resumed.
        AppRegistry.resumedActivities++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppRegistry.resumedActivities--;
        // Decrementing first means the count is already updated when the message is handled 100 ms
        // later. By then a following resume may have raised it again.
        this.handler.sendEmptyMessageDelayed(0, 100);
    }

    private void setFullscreen(Activity activity) {
        // 1024 is FLAG_FULLSCREEN, passed as both value and mask.
        activity.getWindow().setFlags(1024, 1024);
    }

    public ProgressDialog showProgressDialog(String str, String str2) {
        // A dialog that is already showing is reused. A hidden stale one is dismissed and
        // replaced.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return this.progressDialog;
        }
        dismissProgressDialog();
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        // Back cancels the dialog, but a tap outside does not.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        return this.progressDialog;
    }

    public void dismissProgressDialog() {
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            this.progressDialog = null;
        }
    }
}
