package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.NativeSolver;

import java.util.Random;

/**
 * Deal sources besides the solver's slots. Numbered deals come from the native library, which deals
 * a seed and answers "cards;moves;seed" (src/main/c/game.c). A preset code is "draw:seed".
 */
public class CardCodes {

    /** Draw-3 Vegas presets: the library wins them with at most two turns of the waste. */
    public static String[] primaryCodes = {"3:0", "3:1", "3:2", "3:6", "3:8", "3:9", "3:10", "3:12", "3:13", "3:14"};
    /** Draw-1 Vegas presets: the library wins them without turning the waste. */
    public static String[] secondaryCodes = {"1:6", "1:9", "1:10", "1:12", "1:15", "1:39", "1:49", "1:68", "1:78", "1:79"};

    public static String resolveCode(String code) {
        String[] parts = code.split(":");
        return getCodeFor(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    /** Deal number index: the first seed from index on that the library wins, always the same. */
    public static String getCodeFor(int index, int draw) {
        return NativeSolver.createWinnableGame(index, 10, draw, false);
    }

    /** Nothing is stored: null, or with fallback a random numbered deal at once. */
    public static String loadSavedCode(int draw, boolean fallback) {
        return fallback ? getCodeFor(new Random().nextInt(3000), draw) : null;
    }

    /** Won games are not read back anywhere, so nothing is kept. */
    public static void markSolved(int draw, int seed) {
    }
}
