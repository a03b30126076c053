package com.zensadex.solitaire.game;

/**
 * Whether today's daily game was recorded (DrawModeGame's daily branch).
 */
public class DailyRecord {
    private boolean recorded;

    public boolean isRecorded() {
        return recorded;
    }

    public void record() {
        recorded = true;
    }
}
