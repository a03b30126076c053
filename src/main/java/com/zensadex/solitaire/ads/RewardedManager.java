/*
 * Holds rewarded video slots from several networks in list order and shows the first one that is
 * ready. Each slot's index is its position, which the slot reports back through the RewardListener
 * callbacks. Those callbacks either schedule refetches on the main-looper handler or grant magic
 * wand points. Failed fetches are retried at most once per two minutes across all slots.
 */
package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.Looper;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.MagicWand;
import com.card.game.solitaire.zensadex.R;

import java.util.LinkedList;

public class RewardedManager implements RewardListener {

    LinkedList<RewardedSlot> slots;
    private GameActivity activity;
    private Handler handler;
    private long lastRetryTime;

    public RewardedManager(GameActivity ctx) {
        this.activity = ctx;
        this.slots = new LinkedList<RewardedSlot>();
        this.handler = new Handler(Looper.getMainLooper());
        this.lastRetryTime = System.currentTimeMillis();
    }

    public void addAdmobRewarded(String adMobUnitId) {
        // The index is the list size before appending, so the first slot gets 0.
        int idx = Math.max(0, this.slots.size());
        slots.add(new AdmobRewarded(activity, this, adMobUnitId, idx));
    }

    public void addFacebookRewarded(String fbUnitId) {
        int idx = Math.max(0, this.slots.size());
        slots.add(new FacebookRewarded(activity, this, fbUnitId, idx));
    }

    public void addUnityRewarded(String unityUnitId) {
        int idx = Math.max(0, this.slots.size());
        slots.add(new UnityRewarded(activity, this, unityUnitId, idx));
    }

    public void fetchAll() {
        for (int i=0; i<this.slots.size(); i++) {
            // A zero delay still posts, so each fetch runs on a later main-looper turn rather than
            // inside this call.
            this.scheduleFetch(i, 0);
        }
    }

    /**
     * Returns false without fetching when no slot is ready.
     */
    public boolean showIfReady() {
        for (int i=0; i<this.slots.size(); i++) {
            if (this.slots.get(i).isReady()) {
                this.slots.get(i).show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailed(int index) {
        // lastRetryTime is shared by all slots: failures at 0:30, 2:10 and 2:40 after
        // construction schedule only one retry, from the 2:10 failure, 60 s later.
        long curTime = System.currentTimeMillis();
        if (curTime - this.lastRetryTime > 120000) {
            this.lastRetryTime = curTime;
            // retry at most once every two minutes
            scheduleFetch(index, 60000);
        }
    }

    @Override
    public void onDismissed(int index) {
        // A closed ad is replaced by a fetch one minute later.
        scheduleFetch(index, 60000);
    }

    @Override
    public void onEarned(int index) {
        // Only the wand points change here; no label or game view is refreshed.
        MagicWand.addWandPoints(activity.getMagicWandVideoBonus(), activity.getString(R.string.text_view_ad), true, activity);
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
        this.handler.postDelayed(new RewardedFetchRunnable(this, index), ms);
    }
}
