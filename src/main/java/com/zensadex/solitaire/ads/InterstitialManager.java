/*
 * Holds a list of interstitial ad slots and decides when each one fetches and which one shows.
 * Fetches and shows are posted to the main-looper handler as InterstitialFetchRunnable and
 * InterstitialShowRunnable. Both are keyed by the slot's list index, which each slot also reports
 * back through the AdFetchListener callbacks. Failure delays and fetch flags come from remote
 * config, and the show delay comes from a remote string parsed in the constructor. While the
 * ReminderScheduler is active, requestShow refuses to show.
 */
package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;

import java.util.LinkedList;
import java.util.Random;

public class InterstitialManager implements AdFetchListener {

    /**
     * Package-visible so the runnables can reach slots by index. A slot's index is its position,
     * so entries are only appended.
     */
    LinkedList<AdSlot> slots;
    private GameActivity activity;
    private ReminderScheduler scheduler;
    private Handler handler;
    /**
     * The show delay is minDelay plus a random 0 to delayRange-1 milliseconds; the defaults give
     * 100 to 109 ms.
     */
    private long minDelay;
    private int delayRange;
    /**
     * Index of the most recently added Unity slot, or -1 while there is none.
     */
    private int unityIndex;
    private long admobFailDelay;
    private long mopubFailDelay;
    private long unityFailDelay;
    private Random random;
    private boolean forceReload;
    private boolean skipForceFetch;
    private boolean skipForceFetchAlt;

    public InterstitialManager(GameActivity ctx, ReminderScheduler scheduler) {
        this.minDelay = 100; // 100ms
        this.delayRange = 10; // 10ms extra
        this.unityIndex = -1;

        this.activity = ctx;
        this.scheduler = scheduler;
        this.slots = new LinkedList<AdSlot>();
        this.handler = new Handler(Looper.getMainLooper());
        this.forceReload = AppRegistry.remoteConfig.getBoolean("force_reload_unused_inter_ad");
        // Remote values are in seconds and are converted to milliseconds.
        this.unityFailDelay = AppRegistry.remoteConfig.getLong("fetch_ad_delay_time_on_failed_loaded_unity3d_in_seconds") * 1000;
        this.admobFailDelay = AppRegistry.remoteConfig.getLong("fetch_ad_delay_time_on_failed_loaded_admob_in_seconds") * 1000;
        this.skipForceFetch = AppRegistry.remoteConfig.getBoolean("inter_ad_skip_force_fetch_if_loaded_but_not_been_shown");
        this.mopubFailDelay = AppRegistry.remoteConfig.getLong("fetch_ad_delay_time_on_failed_loaded_mopub_in_seconds") * 1000;
        this.skipForceFetchAlt = AppRegistry.remoteConfig.getBoolean("inter_ad_skip_force_fetch_if_loaded_but_not_been_shown");

        String remoteUserAgedDelay = this.activity.getRemoteString("inter_ads_delay_millsecond_by_user_age");
        try {
            // A range "a-b" sets minDelay to the smaller bound and delayRange to the difference:
            // "300-200" gives 200 and 100, so delays run from 200 to 299 ms. A single number sets
            // minDelay and keeps a 10 ms range. A parse error, or a range without a second part,
            // is caught and leaves the 100 ms and 10 ms defaults.
            if (!TextUtils.isEmpty(remoteUserAgedDelay)) {
                if (remoteUserAgedDelay.contains("-")) {
                    String[] range = remoteUserAgedDelay.split("-");
                    long minDelay = Long.parseLong(range[0]);
                    long maxDelay = Long.parseLong(range[1]);
                    this.minDelay       = Math.min(minDelay, maxDelay);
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

    void addAdmobMain(String adMobUnitId) {
        int idx = Math.max(0, this.slots.size());
        slots.add(new AdmobInterstitial(activity, scheduler, this, adMobUnitId, idx, "main", this.admobFailDelay, this.skipForceFetch));
    }

    void addAdmobSupplement(String adMobUnitId) {
        int idx = Math.max(0, this.slots.size());
        // Supplement slots add a random 0 to 19 seconds to the AdMob failure delay.
        slots.add(new AdmobInterstitial(activity, scheduler, this, adMobUnitId, idx, "supplement", this.admobFailDelay + this.random.nextInt(20) * 1000L, this.skipForceFetch));
    }

    void addFacebookInterstitial(String facebookUnitId) {
        int idx = Math.max(0, this.slots.size());
        slots.add(new FacebookInterstitial(activity, scheduler, this, facebookUnitId, idx));
    }

    void addUnityInterstitial(String unityUnitId) {
        int idx = Math.max(0, this.slots.size());

        this.slots.add(new UnityInterstitial(activity, scheduler, this, unityUnitId, idx, "main", this.unityFailDelay));
        this.unityIndex = idx;
    }

    void fetchAll() {
        for (int i=0; i<this.slots.size(); i++) {
            // Each slot fetches 1 ms later on the main looper, forced when
            // force_reload_unused_inter_ad is set.
            this.scheduleFetch(i, 1, this.forceReload);
        }
    }

    /**
     * Returns true once a show is posted, not when the ad appears. Returns false while the
     * scheduler is active or when no slot is ready.
     */
    public boolean requestShow(int target) {
        AppRegistry.analyticsLogger.logEventIf("ad_show_inter_request_total", null, true);
        if (this.scheduler != null && this.scheduler.isActive()) {
            AppRegistry.analyticsLogger.logEventIf("ad_show_inter_request_silient", null, true);
            return false;
        }

        int idx = -1;
        for (int i=0; i<this.slots.size(); i++) {
            // Each slot that is not ready gets a forced fetch 5 ms later, even when an earlier
            // slot is ready. The first ready slot in list order is chosen.
            if (!this.slots.get(i).isReady()) {
                this.scheduleFetch(i, 5, true);
                continue;
            }
             if (idx == -1) {
                 idx = i;
             }
        }

        if (idx != -1) {
            // The delayRange check avoids calling Random.nextInt(0), which throws.
            long delay = this.minDelay + (this.delayRange > 0 ? this.random.nextInt(this.delayRange) : 0);
            handler.postDelayed(new InterstitialShowRunnable(this, idx), delay);
            return true;
        }

        AppRegistry.analyticsLogger.logEventIf("ad_show_inter_request_skipped", null, true);
        return false;
    }

    @Override
    public void onFailed(int index, long ms) {
        // The failing slot chooses the retry delay, and the fetch is forced.
        scheduleFetch(index, ms, true);
    }

    @Override
    public void onDismissed(int index) {
        if (this.scheduler != null) {
            // Closing an interstitial only refreshes the scheduler bonus; no fetch is scheduled
            // here.
            this.scheduler.refreshBonus();
        }
    }

    @Override
    public void onCompleted(int index) {
        // A completed slot refetches 5 ms later, forced.
        scheduleFetch(index, 5, true);
    }

    public void startAll() {
        for (int i=0; i<this.slots.size(); i++) {
            this.slots.get(i).onStart();
        }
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
     * Out-of-range indices are dropped, so a bad callback index posts nothing.
     */
    private void scheduleFetch(int index, long ms, boolean force) {
        if (index < 0 || index >= this.slots.size()) {
            return;
        }
        handler.postDelayed(new InterstitialFetchRunnable(this, index, force), ms);
    }
}
