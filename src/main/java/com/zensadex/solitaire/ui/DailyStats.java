/*
 * Per-day counters kept in the private "today" SharedPreferences file: play time, games, wins,
 * setting changes, ad clicks per network and review-prompt counts. The constructor compares
 * today's DateUtils.toDateInt value with the stored day. If they differ, it removes the per-day
 * keys, so counting restarts on the first construction each day. Every increment reads the stored
 * value (0 when absent), writes the value plus one and calls apply(). The keys total_rate_times
 * and last_rate_day_int are not cleared, so they carry over across days.
 */
package com.zensadex.solitaire.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensadex.solitaire.util.DateUtils;

public class DailyStats {
    private SharedPreferences prefs;

    public DailyStats(Context context) {
        this.prefs = context.getSharedPreferences("today", Context.MODE_PRIVATE);
        // The reset check runs only here, so an instance kept alive past midnight keeps adding to
        // the previous day until a new DailyStats is created.
        resetIfNewDay();
    }

    private void setCurrentDay(long day) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("current_data_day_int", day);
        edit.apply();
    }

    private long getCurrentDay() {
        // A missing key reads as 0, which differs from any real date int. A first run therefore
        // takes the reset branch.
        return this.prefs.getLong("current_data_day_int", 0);
    }

    private void resetIfNewDay() {
        long dateInt = DateUtils.toDateInt(System.currentTimeMillis());
        // Any difference triggers the reset, whether the date moved forward or backward (for
        // example, after the device clock is set back).
        if (dateInt != getCurrentDay()) {
            setCurrentDay(dateInt);
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.remove("today_game_duration");
            edit.remove("today_game_times");
            edit.remove("today_rate_times");
            // The games-since-last-prompt count also restarts each day, so a prompt on a later day
            // needs games played that day.
            edit.remove("times_game_after_last_rate");
            edit.remove("today_game_times");
            edit.remove("today_won_times");
            edit.remove("today_setting_change_times");
            edit.remove("today_admob_banner_clicked_times");
            edit.remove("today_admob_interstitial_clicked_times_2");
            edit.remove("today_fb_banner_clicked_times");
            edit.remove("today_fb_interstitial_clicked_times");
            edit.remove("today_unity3d_banner_clicked_times");
            edit.remove("today_ads_skip_times");
            edit.apply();
        }
    }

    /**
     * Clears only the five ad-click counters; games, wins, play time and today_ads_skip_times are
     * kept. It can run at any time, not only at the day change.
     */
    public void resetAdCounters() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.remove("today_admob_banner_clicked_times");
        edit.remove("today_admob_interstitial_clicked_times_2");
        edit.remove("today_fb_banner_clicked_times");
        edit.remove("today_fb_interstitial_clicked_times");
        edit.remove("today_unity3d_banner_clicked_times");
        edit.apply();
    }

    public int getAdmobBannerClicks() {
        return this.prefs.getInt("today_admob_banner_clicked_times", 0);
    }

    public void incAdmobBannerClicks() {
        SharedPreferences.Editor edit = this.prefs.edit();
        // apply() updates the in-memory preferences at once, so a get right after this call
        // already sees the incremented value.
        edit.putInt("today_admob_banner_clicked_times", getAdmobBannerClicks() + 1);
        edit.apply();
    }

    public int getAdmobInterstitialClicks() {
        return this.prefs.getInt("today_admob_interstitial_clicked_times_2", 0);
    }

    public void incAdmobInterstitialClicks() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_admob_interstitial_clicked_times_2", getAdmobInterstitialClicks() + 1);
        edit.apply();
    }

    public int getFbBannerClicks() {
        return this.prefs.getInt("today_fb_banner_clicked_times", 0);
    }

    public void incFbBannerClicks() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_fb_banner_clicked_times", getFbBannerClicks() + 1);
        edit.apply();
    }

    public int getFbInterstitialClicks() {
        return this.prefs.getInt("today_fb_interstitial_clicked_times", 0);
    }

    public void incFbInterstitialClicks() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_fb_interstitial_clicked_times", getFbInterstitialClicks() + 1);
        edit.apply();
    }

    public int getUnityBannerClicks() {
        return this.prefs.getInt("today_unity3d_banner_clicked_times", 0);
    }

    public void incUnityBannerClicks() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_unity3d_banner_clicked_times", getUnityBannerClicks() + 1);
        edit.apply();
    }

    /**
     * Accumulates milliseconds; ReviewConfig compares this total with minutes × 60 × 1000.
     */
    public void addGameDuration(long millis) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("today_game_duration", getGameDuration() + millis);
        edit.apply();
    }

    public long getGameDuration() {
        return this.prefs.getLong("today_game_duration", 0);
    }

    public void incGameTimes() {
        SharedPreferences.Editor edit = this.prefs.edit();
        // This key is written as a long, while the win count is an int. Each key must keep the
        // type its getter reads, or SharedPreferences throws a ClassCastException.
        edit.putLong("today_game_times", getGameTimes() + 1);
        edit.apply();
    }

    public long getGameTimes() {
        return this.prefs.getLong("today_game_times", 0);
    }

    public void incWonTimes() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_won_times", getWonTimes() + 1);
        edit.apply();
    }

    public int getWonTimes() {
        return this.prefs.getInt("today_won_times", 0);
    }

    public void incSettingChangeTimes() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("today_setting_change_times", getSettingChangeTimes() + 1);
        edit.apply();
    }

    public int getSettingChangeTimes() {
        return this.prefs.getInt("today_setting_change_times", 0);
    }

    public void incTodayRateTimes() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("today_rate_times", getTodayRateTimes() + 1);
        edit.apply();
    }

    public long getTodayRateTimes() {
        return this.prefs.getLong("today_rate_times", 0);
    }

    public void incTotalRateTimes() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("total_rate_times", getTotalRateTimes() + 1);
        edit.apply();
    }

    public long getTotalRateTimes() {
        return this.prefs.getLong("total_rate_times", 0);
    }

    public void incGamesAfterLastRate() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("times_game_after_last_rate", getGamesAfterLastRate() + 1);
        edit.apply();
    }

    /**
     * Writes 0 rather than removing the key; reads give the same result either way.
     */
    public void resetGamesAfterLastRate() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("times_game_after_last_rate", 0);
        edit.apply();
    }

    public long getGamesAfterLastRate() {
        return this.prefs.getLong("times_game_after_last_rate", 0);
    }

    /**
     * Expects a DateUtils.toDateInt value; ReviewConfig compares it with today's date int.
     */
    public void setLastRateDay(long day) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("last_rate_day_int", day);
        edit.apply();
    }

    public long getLastRateDay() {
        return this.prefs.getLong("last_rate_day_int", 0);
    }
}
