/*
 * Keeps the app's settings, game state and counters in the default SharedPreferences, with one
 * getter and usually one setter per key. Every setter funnels into put, which picks the typed
 * editor method from the value's runtime type and applies each change on its own, so a later
 * getter sees it at once. Integer lists such as the history, the stack ids and the face-up cards
 * are stored as one comma-joined string and parsed back by getList. Many getters return a fixed
 * value without touching the store. The static fields are process-wide and are never written to
 * the store.
 */
package com.zensadex.solitaire.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zensadex.solitaire.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preferences store: settings, progress, the saved game and counters, kept in the
 * default SharedPreferences (LocaleUtils reads the language there before this class exists).
 * Getters without a setter are values this app never changes.
 */
public class GameView {
    public static final int EXIT_FLAG_FINISH = 1;
    /**
     * These statics are shared by every instance and every caller in the process. They are never
     * persisted, so they go back to 0 whenever the process restarts.
     */
    public static int initialTime = 0;
    public static long startTime = 0;
    public static int cellX = 0, cellY = 0;

    /**
     * Every instance built from any Context of the app reaches the same default store, so a write
     * through one GameView is visible through another.
     */
    private final SharedPreferences prefs;

    public GameView(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Dispatches on the value's runtime type: an Integer goes to putInt, a Long to putLong, and so
     * on. Anything else is cast to String, so any other type throws ClassCastException. A null
     * value takes the String branch, where putString with null removes the key.
     */
    private void put(String key, Object value) {
        // A fresh editor per call means each put is applied on its own, so two puts in a row, as
        // in updateLaunchDays, are two separate writes.
        SharedPreferences.Editor edit = this.prefs.edit();
        if (value instanceof Integer) edit.putInt(key, (Integer) value);
        else if (value instanceof Long) edit.putLong(key, (Long) value);
        else if (value instanceof Float) edit.putFloat(key, (Float) value);
        else if (value instanceof Boolean) edit.putBoolean(key, (Boolean) value);
        else edit.putString(key, (String) value);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the caller never blocks on I/O.
        edit.apply();
    }

    private ArrayList<Integer> getList(String key) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Splitting "" gives one empty piece, which the isEmpty check skips, so a missing key
        // yields an empty list; "3,7" yields [3, 7]. A piece that is not a number makes parseInt
        // throw NumberFormatException.
        for (String s : prefs.getString(key, "").split(",")) {
            if (!s.isEmpty()) list.add(Integer.parseInt(s));
        }
        // The list is always newly built and mutable, even for an empty or missing key.
        return list;
    }

    /** The saved board's keys, and the solver slots savedWinnableGame_* (from solver threads). */
    public String getString(String key) {
        // Missing keys read as "", so a caller cannot tell an unset key from one holding an empty
        // string.
        return prefs.getString(key, "");
    }

    /**
     * Goes through put, so it is written with apply() like the other setters.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    // --- settings
    /** Every getter reads the preferences itself; nothing to load. */
    public void load() {
    }

    public String getDrawCount() {
        // The draw count is kept as a String, "1" until set, and setDrawCount stores whatever
        // string it is given.
        return prefs.getString("draw_count", "1");
    }

    public void setDrawCount(String count) {
        put("draw_count", count);
    }

    public boolean isVegasMode() {
        return prefs.getBoolean("vegas_mode", false);
    }

    public void setVegasMode(boolean on) {
        put("vegas_mode", on);
    }

    public boolean isEndAnimationEnabled() {
        // Defaults to true until a false value is stored, as the sound setting does.
        return prefs.getBoolean("end_animation", true);
    }

    public void setEndAnimationEnabled(boolean on) {
        put("end_animation", on);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean on) {
        put("sound", on);
    }

    public boolean isLeftHanded() {
        return prefs.getBoolean("left_hand", false);
    }

    /**
     * Writes the left_hand key that isLeftHanded reads, though the two method names differ.
     */
    public void setLeftHandMode(boolean on) {
        put("left_hand", on);
    }

    public String getLayoutSetting() {
        return "0";
    }

    /** The board reads isLeftHanded itself; nothing to apply here. */
    public void applyLayoutSetting(Activity activity, boolean on) {
    }

    public String getLanguage() {
        // "default" until a language is stored through setLanguage, which writes this same key.
        return prefs.getString("pref_key_language", "default");
    }

    /** commit(), not apply(): the app restarts right after and LocaleUtils reads the key. */
    public void setLanguage(String language) {
        // commit() writes to disk before it returns, blocking the caller for that time.
        prefs.edit().putString("pref_key_language", language).commit();
    }

    /** 0 leaves the orientation as it is. */
    public int getOrientation() {
        return 0;
    }

    public boolean isDoubleTapEnabled() {
        return true;
    }

    public boolean isTapToMoveEnabled() {
        return true;
    }

    public boolean isAutoMoveEnabled() {
        return true;
    }

    public boolean isMoveTopCardFirst() {
        return false;
    }

    public boolean isAnimationEnabled() {
        return true;
    }

    public boolean isMoveCountShown() {
        return true;
    }

    public int getAnimationLevel() {
        return 1;
    }

    public boolean canMoveAnywhere() {
        return false;
    }

    public boolean isAutoWinEnabled() {
        return false;
    }

    public boolean isPlainShuffle() {
        return false;
    }

    public String getMusicName() {
        return "";
    }

    public int getVolume() {
        return 50;
    }

    // --- theme: 99999 is the custom background, card back -999 the custom back
    public int getThemeId() {
        // Theme id 1 until set; hasSpecializedTheme compares this value with 99999.
        return prefs.getInt("theme_id", 1);
    }

    public void setThemeId(int id) {
        put("theme_id", id);
    }

    public int getThemeIndex() {
        return prefs.getInt("theme_index", 0);
    }

    public void setThemeIndex(int index) {
        put("theme_index", index);
    }

    public int getCardBackIndex() {
        // Index 0 until set; hasSpecializedCard compares this value with -999.
        return prefs.getInt("card_back", 0);
    }

    public void setCardBackIndex(int index) {
        put("card_back", index);
    }

    public boolean hasSpecializedTheme() {
        return getThemeId() == 99999;
    }

    public boolean hasSpecializedCard() {
        return getCardBackIndex() == -999;
    }

    public int getBackgroundMode() {
        return 0;
    }

    public int getBackgroundColorIndex() {
        return 0;
    }

    public int getBackgroundColor() {
        // A constant opaque color: the top byte 0xFF is full alpha and the lower three bytes are
        // red, green and blue.
        return 0xFF0B5D1E;
    }

    // --- rating and review
    public int getRatingStars() {
        return prefs.getInt("rating_stars", 0);
    }

    public void setRatingStars(int stars) {
        put("rating_stars", stars);
    }

    public void incrementRateShowCount() {
        // The count is read and written back plus one; the first call stores 1, since the default
        // is 0.
        put("rate_show_count", prefs.getInt("rate_show_count", 0) + 1);
    }

    public void setLastRateShowTime(long time) {
        put("last_rate_show_time", time);
    }

    public String getReviewConfig() {
        return prefs.getString("review_config", "");
    }

    public void setReviewConfig(String json) {
        put("review_config", json);
    }

    public long getFirstLaunchTime() {
        // 0 until setFirstLaunchTime is called, and getUserAgeDays depends on this value being
        // set.
        return prefs.getLong("first_launch_time", 0);
    }

    public void setFirstLaunchTime(long time) {
        put("first_launch_time", time);
    }

    /** Remote rate_dialog_rule, "days-plays|days-plays". */
    public String getReviewStepConfig() {
        return prefs.getString("review_step_config", "");
    }

    public void setReviewStepConfig(String rule) {
        put("review_step_config", rule);
    }

    public long getReviewPlayCount() {
        return prefs.getLong("review_play_count", 0);
    }

    public void setReviewPlayCount(long count) {
        // The long parameter boxes to Long, so put stores it with putLong and getReviewPlayCount
        // reads it back with getLong. Reading this key with getInt would throw ClassCastException.
        put("review_play_count", count);
    }

    public int getReviewStep() {
        return prefs.getInt("review_step", 0);
    }

    public void setReviewStep(int step) {
        put("review_step", step);
    }

    public long getReviewStepTime() {
        return prefs.getLong("review_step_time", 0);
    }

    public void setReviewStepTime(long time) {
        put("review_step_time", time);
    }

    public int getWinCount() {
        return prefs.getInt("win_count", 0);
    }

    public void incrementWinCount() {
        // Same read-then-write pattern as the rate counter: a stored 4 becomes 5.
        put("win_count", getWinCount() + 1);
    }

    // --- user lifecycle
    /** Days since the first launch, the first day being 1. */
    public int getUserAgeDays() {
        // Integer division floors the elapsed time. A first launch 36 hours ago gives 36 / 24 = 1,
        // plus 1 = day 2, and a launch earlier today gives day 1. With no first launch stored, the
        // time counts from 0, the epoch.
        return (int) ((System.currentTimeMillis() - getFirstLaunchTime()) / android.text.format.DateUtils.DAY_IN_MILLIS) + 1;
    }

    public String getCheckinDays() {
        return prefs.getString("checkin_days", "");
    }

    public void setCheckinDays(String days) {
        put("checkin_days", days);
    }

    public int getLaunchParity() {
        return prefs.getInt("launch_parity", 0);
    }

    public void setLaunchParity(int parity) {
        put("launch_parity", parity);
    }

    /** Counts the distinct days with a launch. */
    public void updateLaunchDays() {
        long today = DateUtils.toDateInt(System.currentTimeMillis());
        // The count grows only when the day value from DateUtils.toDateInt differs from the one
        // last stored, so repeated launches with the same day value count once.
        if (prefs.getLong("last_launch_day", 0) != today) {
            // The day is stored before the count grows, and each is a separate applied write.
            put("last_launch_day", today);
            put("launch_day_count", getLaunchDayCount() + 1);
        }
    }

    public int getLaunchDayCount() {
        return prefs.getInt("launch_day_count", 0);
    }

    public void setReturningUser(boolean on) {
        put("returning_user", on);
    }

    public void setEngagedReturningUser(boolean on) {
        put("engaged_returning_user", on);
    }

    public void setExitFlag(int flag) {
        put("exit_flag", flag);
    }

    public int getUserLevel() {
        return 0;
    }

    public boolean isSegmentReported(String segment) {
        // Each segment name gets its own boolean key, "segment_" plus the name, which is false
        // until set.
        return prefs.getBoolean("segment_" + segment, false);
    }

    public void setSegmentReported(String segment, boolean on) {
        put("segment_" + segment, on);
    }

    // --- ads, billing, remote-config copies
    public String getAdAgeRule() {
        return prefs.getString("ad_age_rule", "");
    }

    public void setAdAgeRule(String rule) {
        put("ad_age_rule", rule);
    }

    public String getAdCountryList() {
        return prefs.getString("ad_country_list", "");
    }

    public void setAdCountryList(String list) {
        put("ad_country_list", list);
    }

    public String getAdFreeCountryList() {
        return prefs.getString("ad_free_country_list", "");
    }

    public void setAdFreeCountryList(String list) {
        put("ad_free_country_list", list);
    }

    public boolean isBillingEnabled() {
        return prefs.getBoolean("billing_enabled", false);
    }

    public void setBillingEnabled(boolean on) {
        put("billing_enabled", on);
    }

    public void setDeadGameCountry(boolean on) {
        put("dead_game_country", on);
    }

    public boolean isSubscribed() {
        return prefs.getBoolean("subscribed", false);
    }

    public void setSubscribed(boolean on) {
        put("subscribed", on);
    }

    public void setSubscriptionTime(long time) {
        put("subscription_time", time);
    }

    public void setSubscriptionId(String id) {
        put("subscription_id", id);
    }

    public long getBannerClickCount() {
        return prefs.getLong("banner_clicks", 0);
    }

    public void recordAdClick() {
        // Adds one to the same banner_clicks counter that getBannerClickCount reads.
        put("banner_clicks", getBannerClickCount() + 1);
    }

    public long getInterClickCount() {
        return 0;
    }

    public long getRewardedInterAdCount() {
        return 0;
    }

    /** The caller has already updated the wand count. */
    public void refreshMagicWand() {
    }

    public boolean getHandle() {
        return false;
    }

    // --- magic wand
    public float getWandPoints() {
        return prefs.getFloat("wand_points", 0f);
    }

    public void setWandPoints(float points) {
        // The float parameter boxes to Float, so put stores it with putFloat, matching getFloat in
        // getWandPoints.
        put("wand_points", points);
    }

    public int getWandUsage() {
        return prefs.getInt("wand_usage", 0);
    }

    public void setWandUsage(int usage) {
        put("wand_usage", usage);
    }

    // --- game selection
    public int getDifficulty() {
        return 1;
    }

    public int getGameNumber() {
        return prefs.getInt("game_number", 0);
    }

    public void advanceGameNumber() {
        // Moves to the next game number: 0 becomes 1 on the first call, since the default is 0.
        put("game_number", getGameNumber() + 1);
    }

    public int getBonusGames() {
        return prefs.getInt("bonus_games", 0);
    }

    public void setBonusGames(int count) {
        put("bonus_games", count);
    }

    public ArrayList<Integer> getHistory() {
        // Parsed fresh on every call, so callers get a new list they can change without touching
        // the store.
        return getList("history");
    }

    public void saveHistory(ArrayList<Integer> history) {
        // TextUtils.join writes each Integer's text with commas between them, so [3, 7] is stored
        // as "3,7" and an empty list as "". getList reads both back.
        put("history", TextUtils.join(",", history));
    }

    public String getEasyConfig() {
        return prefs.getString("easy_config", "");
    }

    public void setEasyConfig(String json) {
        put("easy_config", json);
    }

    public String getMediumConfig() {
        return prefs.getString("medium_config", "");
    }

    public void setMediumConfig(String json) {
        put("medium_config", json);
    }

    public String getAdvancedConfig() {
        return prefs.getString("advanced_config", "");
    }

    public void setAdvancedConfig(String json) {
        put("advanced_config", json);
    }

    public String getExpertConfig() {
        return prefs.getString("expert_config", "");
    }

    public void setExpertConfig(String json) {
        put("expert_config", json);
    }

    /** The literal "X" when unset: GameAreaConfig compares it with ==. */
    public String getStoredArea() {
        return prefs.getString("stored_area", "X");
    }

    public void setStoredArea(String area) {
        put("stored_area", area);
    }

    public String getCurrentArea() {
        return prefs.getString("current_area", "");
    }

    public void setCurrentArea(String area) {
        put("current_area", area);
    }

    // --- saved game
    public boolean isNewGame() {
        return prefs.getBoolean("new_game", false);
    }

    public void setNewGame(boolean on) {
        put("new_game", on);
    }

    public boolean isFinishedSaved() {
        return prefs.getBoolean("finished", false);
    }

    public void setFinished(boolean on) {
        put("finished", on);
    }

    public boolean isMovedSaved() {
        return prefs.getBoolean("moved", false);
    }

    public void setMoved(boolean on) {
        put("moved", on);
    }

    public int getSavedSeed() {
        return prefs.getInt("seed", 0);
    }

    public void setSavedSeed(int seed) {
        // The seed reads 0 until one is stored.
        put("seed", seed);
    }

    /** Set once a save is complete; only such a save is restored. */
    public boolean isSaveComplete() {
        return prefs.getBoolean("save_complete", false);
    }

    public void setSaveComplete(boolean on) {
        put("save_complete", on);
    }

    public boolean isSaving() {
        return false;
    }

    public void setDirty(boolean on) {
        put("dirty", on);
    }

    public ArrayList<Integer> getStackIds() {
        return getList("stack_ids");
    }

    public void setStackIds(ArrayList<Integer> ids) {
        // Same comma-joined format as the history, read back by getStackIds.
        put("stack_ids", TextUtils.join(",", ids));
    }

    public List<Integer> loadFaceUpList() {
        return getList("face_up");
    }

    public void saveFaceUpList(List<Integer> list) {
        // Accepts any List and stores it comma-joined; loadFaceUpList reads it back as an
        // ArrayList.
        put("face_up", TextUtils.join(",", list));
    }

    /** Undos in the current game, reset at each deal. */
    public int getUndoCount() {
        return prefs.getInt("undo_count", 0);
    }

    public void setUndoCount(int count) {
        put("undo_count", count);
    }

    // --- statistics
    public int getGamesPlayed() {
        // Each statistics counter defaults to 0. The setters overwrite the whole value, so any
        // adding up happens in the caller.
        return prefs.getInt("games_played", 0);
    }

    public void setGamesPlayed(int n) {
        put("games_played", n);
    }

    public int getGamesWon() {
        return prefs.getInt("games_won", 0);
    }

    public void setGamesWon(int n) {
        put("games_won", n);
    }

    public int getBestVegasScore() {
        return prefs.getInt("best_vegas_score", 0);
    }

    public void setBestVegasScore(int n) {
        put("best_vegas_score", n);
    }

    public int getWinsWithoutUndo() {
        return prefs.getInt("wins_without_undo", 0);
    }

    public void setWinsWithoutUndo(int n) {
        put("wins_without_undo", n);
    }

    public int getMostMoves() {
        return prefs.getInt("most_moves", 0);
    }

    public void setMostMoves(int n) {
        put("most_moves", n);
    }

    public int getFewestMoves() {
        // Like every statistic here, this one reads 0 until first stored, even though it holds a
        // minimum.
        return prefs.getInt("fewest_moves", 0);
    }

    public void setFewestMoves(int n) {
        put("fewest_moves", n);
    }

    public int getBestScore() {
        return prefs.getInt("best_score", 0);
    }

    public void setBestScore(int n) {
        put("best_score", n);
    }

    public long getTotalTime() {
        // Time statistics are longs and default to 0.
        return prefs.getLong("total_time", 0);
    }

    public void setTotalTime(long t) {
        put("total_time", t);
    }

    public long getLongestTime() {
        return prefs.getLong("longest_time", 0);
    }

    public void setLongestTime(long t) {
        put("longest_time", t);
    }

    public long getShortestTime() {
        return prefs.getLong("shortest_time", 0);
    }

    public void setShortestTime(long t) {
        put("shortest_time", t);
    }

    // --- timer
    public long getLastTimestamp() {
        // The timer values are stored as longs, read back unchanged, and are 0 until first saved.
        return prefs.getLong("last_timestamp", 0);
    }

    public void saveLastTimestamp(long t) {
        put("last_timestamp", t);
    }

    public long getTimerStart() {
        return prefs.getLong("timer_start", 0);
    }

    public void saveTimerStart(long t) {
        put("timer_start", t);
    }

    public long getPausedTime() {
        return prefs.getLong("paused_time", 0);
    }

    public void savePausedTime(long t) {
        put("paused_time", t);
    }

    // --- daily game
    public String getLevelSetting() {
        return "";
    }

    public boolean isRetryPending() {
        // false until setRetryPending stores true.
        return prefs.getBoolean("retry_pending", false);
    }

    public void setRetryPending(boolean on) {
        put("retry_pending", on);
    }

    public boolean isNewDailyGamePending() {
        return false;
    }

    public void setDailyStartTime(long t) {
        put("daily_start_time", t);
    }

    public long getDailyEndTime() {
        // 0 until setDailyEndTime is called.
        return prefs.getLong("daily_end_time", 0);
    }

    public void setDailyEndTime(long t) {
        put("daily_end_time", t);
    }
}
