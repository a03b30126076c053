/*
 * Holds rewarded interstitial slots and shows one after a two-second ErrorDialog. showInterstitial
 * picks the first ready slot, opens the dialog and posts DismissDialogRunnable; the dialog's
 * dismiss listener then shows that slot. Slot callbacks schedule refetches through the main-looper
 * handler. On a reward, they add magic wand points and refresh the counter text and the game view.
 */
package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.MagicWand;
import com.zensadex.solitaire.ui.dialog.ErrorDialog;
import com.card.game.solitaire.zensadex.R;

import java.util.LinkedList;
import java.util.Random;

public class RewardedInterstitialManager implements RewardedInterstitialListener{

    LinkedList<RewardedSlot> slots;
    private GameActivity activity;
    private Handler handler;
    private long lastRetryTime;
    private long minDelay;
    private int delayRange;
    private Random random;

    public RewardedInterstitialManager(GameActivity activity) {
        this.minDelay = 100; // 100ms
        this.delayRange = 10; // 10ms extra
        this.activity = activity;
        this.slots    = new LinkedList<>();
        this.handler  = new Handler(Looper.getMainLooper());
        this.lastRetryTime = System.currentTimeMillis();
        String remoteUserAgedDelay = this.activity.getRemoteString("inter_ads_delay_millsecond_by_user_age");
        try {
            // Parses the same remote delay string in the same way as InterstitialManager. "a-b"
            // gives the smaller bound and the difference, a single number keeps a 10 ms range, and
            // a parse error keeps 100 ms and 10 ms.
            if (!TextUtils.isEmpty(remoteUserAgedDelay)) {
                if (remoteUserAgedDelay.contains("-")) {
                    String[] range = remoteUserAgedDelay.split("-");
                    long minDelay = Long.parseLong(range[0]);
                    long maxDelay = Long.parseLong(range[1]);
                    this.minDelay = Math.min(minDelay, maxDelay);
                    this.delayRange = (int) (Math.max(minDelay, maxDelay) - this.minDelay);
                } else {
                    this.minDelay = (int) Long.parseLong(remoteUserAgedDelay);
                    this.delayRange = 10;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.random = new Random();
    }

    public void addAdmobRewardedInterstitial(String adMobUnitId) {
        int idx = Math.max(0, this.slots.size());
        slots.add(new AdmobRewardedInterstitial(activity, this, adMobUnitId, idx));
    }

    public void fetchAll() {
        for (int i=0; i<this.slots.size(); i++) {
            // Each slot fetches 1 ms later on the main looper.
            this.scheduleFetch(i, 1);
        }
    }

    public void showInterstitial() {
        AppRegistry.analyticsLogger.logEventIf("ad_show_inter_request_total", null, true);
        AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_inter_request_total", null, true);
        int idx = -1;
        for (int i=0; i<this.slots.size(); i++) {
            // The loop stops at the first ready slot, so only the slots before it get a fetch 5 ms
            // later and the later slots are left alone.
            if (this.slots.get(i).isReady()) {
                idx = i;
                break;
            }
            this.scheduleFetch(i, 5);
        }
        if (idx != -1) {
            final ErrorDialog dialog = new ErrorDialog(this.activity, this.activity);
            dialog.setOnDismissListener(new RewardedInterstitialDismissListener(this, idx));
            dialog.show();
            // Dismissing after two seconds fires the dismiss listener, which shows the chosen
            // slot; dismissing earlier shows it earlier.
            handler.postDelayed(new DismissDialogRunnable(this, dialog), 2000);
        } else {
            AppRegistry.analyticsLogger.logEventIf("ad_show_inter_request_skipped", null, true);
            AppRegistry.analyticsLogger.logEventIf("ad_show_rewarded_inter_request_skipped", null, true);
        }
    }

    @Override
    public void onFailed(int index) {
        long curTime = System.currentTimeMillis();
        // lastRetryTime is shared by all slots and starts at construction, so failures in the
        // first two minutes schedule no retry.
        if (curTime - this.lastRetryTime > 120000) {
            this.lastRetryTime = curTime;
            // retry at most once every two minutes
            scheduleFetch(index, 60000);
        }
    }

    @Override
    public void onEarned(int index) {
        // The reward adds the video bonus to the wand points, then updates the counter label and
        // the game view from the new total.
        MagicWand.addWandPoints(activity.getMagicWandVideoBonus(), activity.getString(R.string.text_view_ad), true, activity);
        this.activity.magicWandCountText.setText("" + MagicWand.getWandPointsAsInt());
        AppRegistry.gameView.refreshMagicWand();
    }

    @Override
    public void onDismissed(int index) {
        // A closed ad is replaced by a fetch one minute later.
        scheduleFetch(index, 60000);
    }

    public void pauseAll() {
        for (int i=0; i<this.slots.size(); i++) {
            this.slots.get(i).onPause();
        }
    }

    public void resumeAll() {
        for (int i=0; i<this.slots.size(); i++) {
            this.slots.get(i).onResume();
        }
    }

    public void destroyAll() {
        for (int i=0; i<this.slots.size(); i++) {
            this.slots.get(i).destroy();
        }
    }

    /**
     * Full-screen ads show nothing between ads, so there is nothing to hide.
     */
    public void hide() {
    }

    /**
     * Out-of-range indices post nothing.
     */
    private void scheduleFetch(int index, long ms) {
        if (index < 0 || index >= this.slots.size()) {
            return;
        }
        handler.postDelayed(new RewardedInterstitialFetchRunnable(this, index), ms);
    }
}
