/*
 * Chooses deal indexes from remote-config game areas A to E, each with a start index, limit index,
 * lifetime play cap and letter sequence, plus shared M and H index ranges. The single instance,
 * built on the first getInstance call, reads the difficulty-specific play sequence and the area
 * JSON; pickGameIndex then maps the lifetime game count to an area, takes a letter from the
 * user-age sequence or the area's own, and draws a random index in the matching range while
 * logging analytics events. findArea and areaNameFor repeat the area lookup without side effects
 * for event naming.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAreaConfig {
    // Game areas A-E are chosen by the number of played games; each area has its own index range and play sequence.
    private final String[] areaLabels = {"A", "B", "C", "D", "E"};

    /**
     * Holder class, so the instance is built on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final GameAreaConfig INSTANCE = new GameAreaConfig();
    }

    public static GameAreaConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Needs remoteConfig and gameView ready; difficulty must be 1 to 3 because it indexes levels.
     */
    public GameAreaConfig() {
        loadPlaySequence();
        loadConfig(AppRegistry.remoteConfig.getString("game_area_config"));
    }

    private final String levels[] = {"easy", "medium", "advanced"};
    /**
     * Entries of the form min-max:letters separated by semicolons, where max X means no upper
     * bound; parsed in pickGameIndex.
     */
    private String playSequence;

    /**
     * Areas in label order A to E; empty until loadConfig parses valid JSON.
     */
    List<MoveRecord> areas = new ArrayList<>();
    public void loadPlaySequence() {
        int difficulty = AppRegistry.gameView.getDifficulty();
        String currentLevel = levels[difficulty - 1];
        playSequence = AppRegistry.remoteConfig.getString("play_sequence_for_" + currentLevel + "_level_by_user_age");
    }
    public void loadConfig(String jsonString) {
        try {
            // The JSON is parsed before areas is cleared, so invalid JSON leaves the previous
            // areas and M/H ranges in place; missing keys read as 0 or an empty string through
            // optInt and optString.
            JSONObject jsonObject = new JSONObject(jsonString);
            areas.clear();
            for (String label: areaLabels) {
                int start = jsonObject.optInt("game_area_" + label + "_start_index");
                int limit = jsonObject.optInt("game_area_" + label + "_limit_index");
                int maxPlays = jsonObject.optInt("game_area_" + label + "_max_lifetime_play_time");
                String sequence = jsonObject.optString("game_area_" + label + "_play_sequence_for_" +
                        levels[AppRegistry.gameView.getDifficulty() - 1] + "_level");
                MoveRecord area = new MoveRecord(label, start, limit, maxPlays, sequence);
                areas.add(area);
            }

            mStart = jsonObject.optInt("game_area_M_start_index");
            mLimit = jsonObject.optInt("game_area_M_limit_index");
            hStart = jsonObject.optInt("game_area_H_start_index");
            hLimit = jsonObject.optInt("game_area_H_limit_index");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared [start, limit) ranges for sequence letters M and H.
     */
    private int mStart, mLimit, hStart, hLimit;

    /**
     * Static copy of the A to E parsing that skips M and H and returns a new list, empty on
     * invalid JSON.
     */
    public static List<MoveRecord> parseAreas(String jsonString) {
        String[] areaLabels = {"A", "B", "C", "D", "E"};
        String levels[] = {"easy", "medium", "advanced"};

        List<MoveRecord> areas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            areas.clear();
            for (String label: areaLabels) {
                int start = jsonObject.optInt("game_area_" + label + "_start_index");
                int limit = jsonObject.optInt("game_area_" + label + "_limit_index");
                int maxPlays = jsonObject.optInt("game_area_" + label + "_max_lifetime_play_time");
                String sequence = jsonObject.optString("game_area_" + label + "_play_sequence_for_" +
                        levels[AppRegistry.gameView.getDifficulty() - 1] + "_level");
                MoveRecord area = new MoveRecord(label, start, limit, maxPlays, sequence);
                areas.add(area);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

    public int pickGameIndex(int totalPlayedGames, int level) {
        // Clamped to 1 so games - 1 below is never negative in area A.
        if (totalPlayedGames <= 0) {
            totalPlayedGames = 1;
        }

        if (areas.isEmpty()) {
            // random index between 0~99.
            return new Random().nextInt(100);
        }

        MoveRecord currentArea = areas.get(0);

        int costPoint = 0;
        // Only users older than 7 days move past area A: area i is taken when the count is in (cap
        // of i-1, cap of i], e.g. caps 10 and 30 with 25 games give B and costPoint 10; counts
        // outside every such interval stay in A.
        if (level > 7) {
            for (int i = 1; i < areas.size(); ++i)
            {
                if (totalPlayedGames > areas.get(i - 1).maxLifetimePlays && totalPlayedGames <= areas.get(i).maxLifetimePlays) {
                    currentArea = areas.get(i);
                    costPoint = areas.get(i - 1).maxLifetimePlays;
                    break;
                }
            }
        }

        if (AppRegistry.gameView.getStoredArea() == "X") {
            AppRegistry.gameView.setStoredArea(currentArea.label);
            AppRegistry.analyticsLogger.logEvent("play_game_area_" + currentArea.label, null);
        }

        // A change of area is saved and logged with the difficulty-changed key and the new area's
        // play event.
        if (!AppRegistry.gameView.getCurrentArea().equals(currentArea.label)) {
            AppRegistry.gameView.setCurrentArea(currentArea.label);

            AppRegistry.analyticsLogger.logEvent(PrefKeys.difficultyChangedKey, null);
            AppRegistry.analyticsLogger.logEvent("play_game_area_" + currentArea.label, null);
        }

        // 1. which kind of games? sequence is from remote config
        String gameSequence = currentArea.sequence;
        try {
            // The first entry whose [min, max) holds level wins, e.g. "0-8:AAM;8-X:AMH" with level
            // 10 uses AMH; a malformed entry before a match aborts parsing and keeps the area's
            // sequence.
            String[] split = playSequence.split(";");
            for (String s : split) {
                String[] config = s.split(":");
                String[] range = config[0].split("-");
                int minLevel = Integer.valueOf(range[0]);
                int maxLevel = "X".equalsIgnoreCase(range[1]) ? Integer.MAX_VALUE : Integer.valueOf(range[1]);

                if (level >= minLevel && level < maxLevel) {
                    gameSequence = config[1];
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The 1-based position within the area cycles through the sequence: with AAM, games 1, 2,
        // 3, 4 give A, A, M, A.
        int games = totalPlayedGames - costPoint; // index play sequencely with our designed sequence
        String type = "" + gameSequence.charAt((games - 1) % gameSequence.length());

        // 2. get normal random index inside of this area
        int gameIndex;

        // M and H draw from the shared ranges; any other letter draws from the area's [startIndex,
        // limitIndex) and is logged as the area label. Each limit must exceed its start or nextInt
        // throws.
        if (type.equals("M")) {
            gameIndex = mStart + (new Random().nextInt(mLimit - mStart));
            type = "M";
        } else if (type.equals("H")) {
            gameIndex = hStart + (new Random().nextInt(hLimit - hStart));
            type = "H";
        } else {
            gameIndex = currentArea.startIndex + (new Random().nextInt(currentArea.limitIndex - currentArea.startIndex));
            type = currentArea.label;
        }
        AppRegistry.analyticsLogger.logEvent("game_area_1_game_index", null);
        AppRegistry.analyticsLogger.logEvent("game_area_1_game_index_" + type, null);
        AppRegistry.analyticsLogger.logEvent("game_area_2_" + currentArea.label + "_game_index", null);
        AppRegistry.analyticsLogger.logEvent("game_area_2_" + currentArea.label + "_game_index_" + type, null);

        return gameIndex;
    }

    /**
     * Returns the analytics prefix for the area, or game_area_2_Y when no areas are loaded.
     */
    public String areaNameFor(int totalPlayedGames, int level) {
        MoveRecord area = findArea(areas, totalPlayedGames, level);
        return area == null ? "game_area_2_Y" : "game_area_2_" + area.label;
    }

    /**
     * Same area rule as pickGameIndex, returning null for an empty list.
     */
    public static MoveRecord findArea(List<MoveRecord> areas, int totalPlayedGames, int level) {
        if (areas.isEmpty()) {
            return null;
        }

        MoveRecord currentArea = areas.get(0);

        if (level > 7) {
            for (int i = 1; i < areas.size(); ++i) {
                if (totalPlayedGames > areas.get(i - 1).maxLifetimePlays && totalPlayedGames <= areas.get(i).maxLifetimePlays) {
                    currentArea = areas.get(i);
                    break;
                }
            }
        }
        return currentArea;
    }
}
