/*
 * Decides whether to ask the user for an app review. Thresholds start at the field defaults and
 * are overwritten from a JSON string stored in gameView. The constructor reads that string, and
 * setConfigJson replaces it. shouldAskForReview checks DailyStats counters against the thresholds,
 * returning false on the first one that fails. recordGame and recordRate update those counters
 * after each game and each prompt.
 */
package com.zensadex.solitaire.ui;

import android.text.TextUtils;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.DateUtils;

import org.json.JSONObject;

public class ReviewConfig {
    String configJson = "";
    String countryList = "IN;ID";
    boolean enabled = false;
    int maxAskPerDay = 3;
    int maxAskTotal = 12;
    int minPlayMinutes = 10;
    int minPlayTimes = 4;
    int minUserAgeDays = 2;
    public DailyStats store = AppRegistry.dailyStats;
    int skipDays = 2;
    int skipTimesPerDay = 2;

    public ReviewConfig() {
        this.configJson = AppRegistry.gameView.getReviewConfig();
        if (!TextUtils.isEmpty(this.configJson)) {
            parseConfig();
        }
    }

    private void parseConfig() {
        try {
            JSONObject jsonObject = new JSONObject(this.configJson);
            // The feature is on only when "enable" is exactly 1; a missing key reads as 0. Other
            // missing keys fall back to the same defaults as the fields. If the string is
            // malformed, the JSONObject constructor throws before any assignment, so every field
            // keeps its previous value.
            this.enabled = jsonObject.optInt("enable") == 1;
            this.countryList = jsonObject.optString("review_country_list", "IN;ID");
            this.minUserAgeDays = jsonObject.optInt("review_min_user_age_days", 2);
            this.minPlayMinutes = jsonObject.optInt("review_min_play_minutes", 10);
            this.minPlayTimes = jsonObject.optInt("review_min_play_times", 4);
            this.maxAskPerDay = jsonObject.optInt("review_max_ask_times_per_day", 3);
            this.maxAskTotal = jsonObject.optInt("review_max_ask_times_total", 12);
            this.skipDays = jsonObject.optInt("review_skip_days", 2);
            this.skipTimesPerDay = jsonObject.optInt("review_skip_times_per_day", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConfigJson(String json) {
        // An identical string is ignored; a different one is persisted through gameView and then
        // parsed.
        if (!this.configJson.equals(json)) {
            this.configJson = json;
            AppRegistry.gameView.setReviewConfig(json);
            parseConfig();
        }
    }

    public boolean isCountryEligible() {
        String countryCode = AppUtils.getCountryCode(AppContext.context);
        // Both sides are wrapped in semicolons, so "IN" matches the entry in ";in;id;" but not
        // part of a longer code. Matching ignores case, and a "*" entry matches every country.
        String code = ";" + countryCode.toLowerCase() + ";";
        String codes = ";" + this.countryList.toLowerCase() + ";";
        if (!this.enabled || (!codes.contains(code) && !codes.contains(";*;"))) {
            return false;
        }
        return true;
    }

    public boolean shouldAskForReview() {
        try {
            // Like the daily cap, the total stops at its limit: with the default 12, 12 asks.
            if (this.store.getTotalRateTimes() >= this.maxAskTotal) {
                return false;
            }
            // Math.abs makes a first-launch time in the future count as age too. With the default
            // of 2 days, this requires 172,800,000 ms.
            if (Math.abs(System.currentTimeMillis() - AppRegistry.gameView.getFirstLaunchTime()) < this.minUserAgeDays * android.text.format.DateUtils.DAY_IN_MILLIS) {
                return false;
            }
            // Both comparisons are strict. With the defaults, this needs more than 600,000 ms of
            // play and at least 5 games.
            if (this.store.getGameDuration() <= this.minPlayMinutes * 60 * 1000 || this.store.getGameTimes() <= this.minPlayTimes) {
                return false;
            }
            // With the default of 3, the third prompt of the day is the last.
            if (this.store.getTodayRateTimes() >= this.maxAskPerDay) {
                return false;
            }
            long dateInt = DateUtils.toDateInt(System.currentTimeMillis());
            // Applies only on a day other than the last prompt's day, and only then must
            // daysBetween reach skipDays. Any exception from the date parsing ends in the catch
            // below, which returns false.
            if (dateInt != this.store.getLastRateDay() && DateUtils.daysBetween(dateInt + "", this.store.getLastRateDay() + "") < this.skipDays) {
                return false;
            }
            // Strict as well: the default of 2 requires 3 games since the last prompt.
            return this.store.getGamesAfterLastRate() > this.skipTimesPerDay;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Each call adds one game and durationMs, because the duration check above compares in ms.
     */
    public void recordGame(long durationMs) {
        this.store.incGamesAfterLastRate();
        this.store.addGameDuration(durationMs);
        this.store.incGameTimes();
    }

    /**
     * Call this after a prompt is shown. It raises the daily and total counts, stamps today as the
     * last prompt day and zeroes the game count, so the next prompt needs new games.
     */
    public void recordRate() {
        this.store.incTodayRateTimes();
        this.store.incTotalRateTimes();
        this.store.setLastRateDay(DateUtils.toDateInt(System.currentTimeMillis()));
        this.store.resetGamesAfterLastRate();
    }
}
