/*
 * Picks the deal index for the next game at difficulty 1 and keeps a per-player history of dealt
 * indexes, each stored as -(index+1) until onWon flips it positive for a won game. chooseIndex
 * first handles users aged up to 7 days by avoiding already dealt indexes, then seeds the first
 * three games, and only after more than ten games looks at win streaks and the recent win ratio to
 * pick from an easier or harder configured index range. Thresholds and ranges come from four
 * AdaptiveConfig objects loaded from JSON at construction. The wand point snapshot taken in
 * chooseIndex is compared in onWon, so chooseIndex must run before onWon for the same game.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptiveGameSelector {
    private Random random;
    /**
     * Time of the last adjustment check that passed, starting at construction; chooseIndex skips
     * adjusting within 5000 ms of it.
     */
    private long timeMillis;
    private boolean easyLevel;
    /**
     * Dealt indexes, oldest first: -(index+1) while unwon and +(index+1) once won, so index 0 is
     * stored as -1 or 1 and the sign alone gives the outcome.
     */
    private ArrayList<Integer> history;
    /**
     * User age in days, read once at construction; it selects the new-player branches in
     * chooseIndex and, through easyLevel, the easy config.
     */
    private int level;
    /**
     * History must hold more than this many entries before the adaptive rules apply.
     */
    private int historyLen;

    /**
     * Integer wand balance captured by chooseIndex at difficulty 1; onWon measures wand use during
     * the game against it.
     */
    private int wandPoints;

    /**
     * Thresholds and index ranges for one difficulty; each range is offset plus a random value in
     * [0, bound), so every bound must be positive.
     */
    class AdaptiveConfig {
        // config for this level
        public int maxWandPointsDiff = 2;

        public int minContinousFailure = 2;

        public int failureIndexOffset = 0;

        public int failureIndexBound = 100;

        public int maxContinousSucc = 5;

        public int succIndexOffset = 1600;

        public int succIndexBound = 200;

        public double minSuccRatio = 0.6;

        public int minSuccRatioIndexOffset = 0;

        public int minSuccRatioIndexBound = 100;

        public double maxSuccRatio = 0.8;

        public int maxSuccRatioIndexOffset = 1400;

        public int maxSuccRatioIndexBound = 400;

        /**
         * Keys are read with getInt/getDouble, which throw on a missing or mistyped key; the
         * exception is only printed, so fields read before the failing key keep their new values
         * and the rest keep the defaults above.
         */
        public void loadConfig(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                maxWandPointsDiff = jsonObject.getInt("max_magic_wand_points_diff_to_regard_game_as_failure");
                minContinousFailure = jsonObject.getInt("min_num_continous_failure");
                failureIndexOffset = jsonObject.getInt("index_base_offset_for_continous_failure");
                failureIndexBound = jsonObject.getInt("index_bound_for_continous_failure");
                maxContinousSucc = jsonObject.getInt("max_num_continous_succ");
                succIndexOffset = jsonObject.getInt("index_base_offset_for_continous_succ");
                succIndexBound = jsonObject.getInt("index_bound_for_continous_succ");
                minSuccRatio = jsonObject.getDouble("min_succ_ratio");
                minSuccRatioIndexOffset = jsonObject.getInt("index_base_offset_for_min_succ_ratio");
                minSuccRatioIndexBound = jsonObject.getInt("index_bound_for_min_succ_ratio");
                maxSuccRatio = jsonObject.getDouble("max_succ_ratio");
                maxSuccRatioIndexOffset = jsonObject.getInt("index_base_offset_for_max_succ_ratio");
                maxSuccRatioIndexBound = jsonObject.getInt("index_bound_for_max_succ_ratio");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private AdaptiveConfig easyConfig;
    private AdaptiveConfig mediumConfig;
    private AdaptiveConfig advancedConfig;
    private AdaptiveConfig expertConfig;

    /**
     * Reads history, user age and the four JSON configs from gameView once, so later changes to
     * age or configs are not seen by this instance.
     */
    public AdaptiveGameSelector() {
        history = AppRegistry.gameView.getHistory();
        level = AppRegistry.gameView.getUserAgeDays();
        easyLevel = (level <= 7);

        easyConfig = new AdaptiveConfig();
        mediumConfig = new AdaptiveConfig();
        advancedConfig = new AdaptiveConfig();
        expertConfig = new AdaptiveConfig();
        easyConfig.loadConfig(AppRegistry.gameView.getEasyConfig());
        mediumConfig.loadConfig(AppRegistry.gameView.getMediumConfig());
        advancedConfig.loadConfig(AppRegistry.gameView.getAdvancedConfig());
        expertConfig.loadConfig(AppRegistry.gameView.getExpertConfig());

        historyLen = 10;
        random = new Random();
        timeMillis = System.currentTimeMillis();
    }

    /**
     * Returns the index to deal and normally records it in history; the adaptive rules are tried
     * in order: failure streak, win streak, low ratio, high ratio.
     */
    public int chooseIndex(int defaultIndex) {
        int difficulty = AppRegistry.gameView.getDifficulty();
        if (difficulty != 1) {
            // only adjust for difficulty 1
            return defaultIndex;
        }

        wandPoints = MagicWand.getWandPointsAsInt();
        if (level <= 3) {
            // Only an index of 200 or more is replaced: up to 21 draws from [0, 200), stopping at
            // the first index absent from history as won or unwon; if all 21 were dealt before,
            // the last draw is kept.
            if (defaultIndex >= 200) {
                for (int i = 0; i <= 20; ++i) {
                    defaultIndex = random.nextInt(200);
                    // prevent from choosing games we met before
                    if (!history.contains(defaultIndex + 1) && !history.contains(0 - (defaultIndex + 1))) {
                        break;
                    }
                }
            }

            // save index
            recordIndex(defaultIndex);
            return defaultIndex;

        } else if (level <= 7) {
            // Same as above for ages 4 to 7, with the pool widened to [0, 400).
            if (defaultIndex >= 400) {
                for (int i = 0; i <= 20; ++i) {
                    defaultIndex = random.nextInt(400);
                    // prevent from choosing games we met before
                    if (!history.contains(defaultIndex + 1) && !history.contains(0 - (defaultIndex + 1))) {
                        break;
                    }
                }
            }

            // save index
            recordIndex(defaultIndex);
            return defaultIndex;
        }

        if (history.size() == 0) {
            // first game got from 0~299
            int index = random.nextInt(300);
            recordIndex(index);
            return index;
        }

        if (history.size() == 1 || history.size() == 2) {
            // second and third games got from 200~599
            defaultIndex = 200 + random.nextInt(400);
            recordIndex(defaultIndex);
            return defaultIndex;
        }

        // Games 4 to 11 (history sizes 3 to 10) keep the caller's index unchanged.
        if (history.size() <= historyLen) {
            // record index
            recordIndex(defaultIndex);
            return defaultIndex;
        }

        long currentMillis = System.currentTimeMillis();
        // Returning here skips recordIndex, so no history entry is added for this game.
        if ((currentMillis - timeMillis) <= 5000) {
            // do not adjust again within 5s
            return defaultIndex;
        }
        timeMillis = currentMillis;

        // Counts the streak ending at the latest entry, either consecutive positive entries or
        // consecutive entries <= 0; e.g. a history ending -5, 3, 9 gives successNum 2 and
        // failureNum 0.
        int index = history.size() - 1;
        int successNum = 0;
        int failureNum = 0;
        if (history.get(index) > 0) {
            // successful at last game
            successNum++;
            for (int i = index - 1; i >= 0 && history.get(i) > 0; --i) {
                successNum++;
            }
        } else {
            failureNum++;
            for (int i = index - 1; i >= 0 && history.get(i) <= 0; --i) {
                failureNum++;
            }
        }

        // ratio of recent wins to recent games
        float count = 0;
        float success = 0;
        // Scans at most the last 100 entries. Both counters grow by 1.01, so the factor cancels:
        // 10 games with 8 wins give 8.08 / 10.1 = 0.8. ratio stays 0 when there are no wins.
        int minIndex = Math.min(100, history.size());
        for (int i = index; i >= history.size() - minIndex; --i) {
            count = (float) (count + 1.01);
            if (history.get(i) > 0) {
                success = (float) (success + 1.01);
            }
        }
        float ratio = 0;
        if (success > 0) {
            ratio = success / count;
        }

        // Level is above 7 and difficulty is 1 at this point, so this is always mediumConfig.
        AdaptiveConfig adaptiveConfig = currentConfig();
        if (failureNum >= adaptiveConfig.minContinousFailure) {
            defaultIndex = randomIndex(adaptiveConfig.failureIndexOffset, adaptiveConfig.failureIndexBound);
            recordIndex(defaultIndex);
            logAdjustment("cont_failure");
            return defaultIndex;
        }

        if (successNum >= adaptiveConfig.maxContinousSucc) {
            // The offset grows by 200 per win beyond the threshold: with defaults, 7 wins give
            // 1600 + 2*200 = 2000, so an index in [2000, 2200).
            defaultIndex = randomIndex(adaptiveConfig.succIndexOffset + (successNum - adaptiveConfig.maxContinousSucc) * 200, adaptiveConfig.succIndexBound);
            recordIndex(defaultIndex);
            logAdjustment("cont_succ");
            return defaultIndex;
        }

        // With no wins ratio is 0, which any non-negative minSuccRatio catches here.
        if (ratio <= adaptiveConfig.minSuccRatio) {
            defaultIndex = randomIndex(adaptiveConfig.minSuccRatioIndexOffset, adaptiveConfig.minSuccRatioIndexBound);
            recordIndex(defaultIndex);
            logAdjustment("min_succ_ratio");
            return defaultIndex;
        }

        // With defaults a ratio of at least 0.8 draws from [1400, 1800).
        if (ratio >= adaptiveConfig.maxSuccRatio) {
            defaultIndex = randomIndex(adaptiveConfig.maxSuccRatioIndexOffset, adaptiveConfig.maxSuccRatioIndexBound);
            recordIndex(defaultIndex);
            logAdjustment("max_succ_ratio");
            return defaultIndex;
        }

        // No rule fired, so the caller's index is kept and recorded.
        recordIndex(defaultIndex);
        return defaultIndex;
    }

    /**
     * Marks the latest entry as won unless wand points dropped by at least maxWandPointsDiff since
     * chooseIndex; e.g. with the default 2, a snapshot of 5 and a balance of 3 leave the game
     * unwon.
     */
    public void onWon() {
        if (history.isEmpty()) {
            return;
        }

        AdaptiveConfig adaptiveConfig = currentConfig();
        int currentWandPoints = MagicWand.getWandPointsAsInt();
        logAdjustmentEvent("won", false);
        if (wandPoints != currentWandPoints) {
            logAdjustmentEvent("won_magicwand", false);
            // The bucket suffix is the drop capped at 5, so a drop of 8 logs bucket_5 and a rise
            // gives a negative suffix.
            logAdjustmentEvent("won_magicwand_2_bucket_" + Math.min(5, (wandPoints - currentWandPoints)), false);
            // do not count this game as success
            if ((wandPoints - currentWandPoints) >= adaptiveConfig.maxWandPointsDiff) {
                logAdjustmentEvent("won_magicwand_1_as_failure", false);
                return;
            }
        }

        int index = history.size() - 1;
        int value = history.get(index);
        // Only a negative entry is flipped, so a second call for the same game changes nothing.
        if (value < 0) {
            // mark success at last game
            history.set(index, 0 - value);
            AppRegistry.gameView.saveHistory(history);
        }
    }

    /**
     * Returns offset plus a draw in [0, randBound); any result of 3000 or more becomes a draw in
     * [2100, 3000), e.g. 12 straight wins with defaults give 1600 + 7*200 = 3000 and fall back to
     * that range.
     */
    private int randomIndex(int offset, int randBound) {
        int newIndex = offset + random.nextInt(randBound);
        if (newIndex >= 3000) {
            // random value then.
            return (2100 + random.nextInt(900));
        } else {
            return newIndex;
        }
    }

    /**
     * Appends the index as unwon and persists the whole list through saveHistory.
     */
    private void recordIndex(int index) {
        // stored negative until the game is won
        history.add(0 - (index + 1));
        AppRegistry.gameView.saveHistory(history);
    }

    private void logAdjustment(String reason) {
        logAdjustmentEvent(reason, true);
    }

    /**
     * Logs an adjustment event under the current game area's name,
     * e.g. game_area_2_A_adjusted_cont_failure.
     */
    private void logAdjustmentEvent(String reason, boolean detail) {
        GameAreaConfig config = GameAreaConfig.getInstance();
        String eventName = "";
        if (config != null) {
            // Looks up the area for the next game, the current game number plus one.
            eventName = config.areaNameFor(AppRegistry.gameView.getGameNumber() + 1, AppRegistry.gameView.getUserAgeDays()) + "_adjusted";
        }

        if (eventName.isEmpty()) {
            return;
        }

        // With detail, the bare _adjusted event is sent as well as the reason-suffixed one.
        if (detail) {
            AppRegistry.analyticsLogger.logEvent(eventName, null);
        }
        AppRegistry.analyticsLogger.logEvent(eventName + "_" + reason, null);
    }

    /**
     * Users aged 7 days or less always get easyConfig; otherwise difficulty 1 maps to medium, 2 to
     * advanced and any other value to expert.
     */
    private AdaptiveConfig currentConfig() {
        AdaptiveConfig config = null;
        if (easyLevel) {
            config = easyConfig;
        } else {
            int difficulty = AppRegistry.gameView.getDifficulty();
            if (difficulty == 1) {
                config = mediumConfig;
            } else if (difficulty == 2) {
                config = advancedConfig;
            } else {
                config = expertConfig;
            }
        }
        return config;
    }
}
