/*
 * Keeps a time window, driven by the day's banner and interstitial click counts from DailyStats,
 * during which isActive returns true. A weighted score of the two counts sets the window's length.
 * The window starts anew at construction and whenever refreshScore or refreshBonus sees a changed
 * count. The public methods are synchronized, so the counts and the window change together across
 * threads.
 */
package com.zensadex.solitaire.util;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.ui.DailyStats;

import java.util.Random;

public class ReminderScheduler {

    private DailyStats dailyStats;
    private int intervalMinutes;
    private int weightA;
    private int weightB;
    private boolean enabled;
    private Random random;
    private long windowStart;
    private long windowEnd;
    private int lastScore;
    private int lastBonus;

    public ReminderScheduler(int intervalMinutes, int weightA, int weightB, boolean enabled) {

        dailyStats = AppRegistry.dailyStats;
        this.intervalMinutes = intervalMinutes;
        this.enabled = enabled;
        this.weightA = weightA;
        this.weightB = weightB;
        random = new Random();

        windowStart = System.currentTimeMillis();
        // An end before the start leaves the window empty, so isActive is false until scheduleNext
        // sets one.
        windowEnd = windowStart - 1;

        lastScore = computeScore();
        lastBonus = computeBonus();

        scheduleNext();
    }

    public synchronized boolean isActive() {
        if (!enabled)
            return false;

        long timeNow = System.currentTimeMillis();
        return (timeNow >= windowStart && timeNow <= windowEnd);
    }

    public synchronized void refreshScore() {
        int score = computeScore();
        if (score != lastScore) {
            lastScore = score;
            this.scheduleNext();
        }
    }

    public synchronized void refreshBonus() {
        int bonus = computeBonus();
        if (bonus != lastBonus) {
            lastBonus = bonus;
            this.scheduleNext();
        }
    }

    private void scheduleNext() {
        if (!enabled)
            return;

        long timeNow = System.currentTimeMillis();
        // Score 3 with weightA 50 and bonus 2 with weightB 100 gives (150 + 200) / 100 = 3. With
        // intervalMinutes 60 that is 180 to 182 minutes, so the 12-hour minimum applies. A result
        // of zero or less keeps the previous window and keeps random.nextInt from getting a bound
        // it rejects.
        long weightedScore = (lastScore * weightA + lastBonus * weightB) / 100;
        if (weightedScore <= 0)
            return;

        // At least half a day, otherwise the weighted number of minutes plus a random part
        long windowLength = Math.max(43200000L, (intervalMinutes * weightedScore + random.nextInt((int) weightedScore)) * 60L * 1000L);

        windowStart = timeNow;
        windowEnd = timeNow + windowLength;
    }

    private int computeScore() {
        // Sum of the three banner click counters.
        return dailyStats.getAdmobBannerClicks() + dailyStats.getFbBannerClicks() + dailyStats.getUnityBannerClicks();
    }

    private int computeBonus() {
        return dailyStats.getAdmobInterstitialClicks() + dailyStats.getFbInterstitialClicks();
    }
}
