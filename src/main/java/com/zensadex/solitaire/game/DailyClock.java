package com.zensadex.solitaire.game;

/**
 * Clock of the daily game (DrawModeGame's daily branch; no UI starts a daily game).
 */
public class DailyClock {

    public long currentTime() {
        return System.currentTimeMillis();
    }
}
