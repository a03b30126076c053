package com.zensadex.solitaire.util;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.handler.TimerHandler;
import com.zensadex.solitaire.ui.GameView;

public class GameTimer {
    private long baseTime;
    private long startTime;
    // A new clock stands still until start().
    private boolean paused = true;
    private long pausedTime;
    public TimerHandler handler;

    public GameTimer(GameActivity gameActivity) {
        this.handler = new TimerHandler(gameActivity);
    }

    /**
     * A pausedTime of 0 means none was captured, so baseTime is returned. A captured value of
     * exactly 0 cannot be told apart from none.
     */
    public long getElapsedTime() {
        return this.pausedTime == 0 ? this.baseTime : this.pausedTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void saveState() {
        // A frozen clock (a captured pausedTime) decides what is saved: either the timestamp pair
        // that restoreState() reads back, or only the paused time. A clock not running yet keeps its shown
        // value, not the time since its start.
        if (this.pausedTime == 0) {
            AppRegistry.gameView.saveLastTimestamp(System.currentTimeMillis());
            AppRegistry.gameView.saveTimerStart(this.paused ? System.currentTimeMillis() - this.baseTime * 1000L : this.startTime);
            return;
        }
        AppRegistry.gameView.savePausedTime(this.pausedTime);
    }

    /**
     * Restores the saved clock on return: a running clock runs on, one not started stays stopped.
     */
    public void restoreState() {
        // shift the saved start by the time that passed since the last saved timestamp
        this.startTime = (AppRegistry.gameView.getTimerStart() + System.currentTimeMillis()) - AppRegistry.gameView.getLastTimestamp();
        this.pausedTime = AppRegistry.gameView.getPausedTime();
        this.handler.sendEmptyMessage(0);
    }

    public void reset() {
        this.paused = true;
        AppRegistry.gameView.saveTimerStart(System.currentTimeMillis());
        AppRegistry.gameView.saveLastTimestamp(System.currentTimeMillis());
        AppRegistry.gameView.savePausedTime(GameView.initialTime);
        // Zeroing pausedTime makes getElapsedTime fall back to baseTime, while the stored paused
        // time is set to the initial time.
        this.pausedTime = 0;
        this.startTime = System.currentTimeMillis();
        this.handler.sendEmptyMessage(0);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void capturePauseState() {
        this.pausedTime = this.baseTime;
    }

    public long getPausedTime() {
        return this.pausedTime;
    }

    /**
     * Starts the clock on the first move: it counts on in seconds from the value shown.
     */
    public void start() {
        if (this.paused) {
            this.paused = false;
            this.startTime = System.currentTimeMillis() - this.baseTime * 1000L;
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Freezes the clock at the time shown, once the game is won.
     */
    public void stop() {
        capturePauseState();
        this.paused = true;
    }

    /**
     * The clock has no level; restoreState() already restores it.
     */
    public void setLevel(int level) {
    }
}
