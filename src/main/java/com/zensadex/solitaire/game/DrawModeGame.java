/*
 * Configures a solitaire variant that draws one or three cards, and routes daily-game retry and
 * finish handling through the shared game view and clocks in AppRegistry. setup fixes the draw
 * count, retry flag, timer and level count. start recomputes the level count from whether the game
 * is daily, then hands over to the base class. For daily games, canRetry and onGameFinished read
 * and update pending flags and start and end times on AppRegistry.gameView instead of deferring to
 * GameBase.
 */
package com.zensadex.solitaire.game;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.ui.GameView;

import java.util.ArrayList;

public class DrawModeGame extends GameBase {

    private void init() {

    }

    public DrawModeGame(final boolean draw3) {
        setup(draw3);
    }

    /**
     * AppRegistry.gameView must already exist, because the draw-3 branch reads its level setting;
     * a null setting would throw at equals.
     */
    public void setup(final boolean draw3) {

        if (draw3) {

            this.drawCount = 3;

            setRetryAvailable(true);
            setShowTimer(true);
            init();

            setFlowFreeCellPositionBySelection(GameView.cellX, GameView.cellY);

            int levelCount = 0;
            String dailyGamesLevelCount = AppRegistry.gameView.getLevelSetting();
            // A level setting of "3" gives 2 available levels; any other value gives 0.
            if (dailyGamesLevelCount.equals("3"))
                levelCount = 2;

            this.setAvailableLevels(levelCount);

        } else {

            this.drawCount = 1;

            setRetryAvailable(true);
            setShowTimer(false);

            this.setAvailableLevels(-1);

        }
    }

    @Override
    public void start(GameActivity gameActivity) {

        // The level count is set again here, so setup's value does not survive: a non-daily draw-3
        // game gets -1 even if setup chose 0 or 2. The value is in place before super.start runs.
        if (this.isDailyGame()) {
            int levelCount = 0;
            String dailyGamesLevelCount = AppRegistry.gameView.getLevelSetting();
            if (dailyGamesLevelCount.equals("3"))
                levelCount = 2;

            this.setAvailableLevels(levelCount);
        } else {
            this.setAvailableLevels(-1);
        }

        super.start(gameActivity);
    }

    @Override
    public void reset() {

        super.reset();
    }

    @Override
    public int moveCards(ArrayList<Card> removedCards, int[] group, int[] destination, boolean suppressUpdate) {

        return super.moveCards(removedCards, group, destination, suppressUpdate);
    }

    @Override
    public boolean canRetry() {
        if (this.isDailyGame()) {
            return AppRegistry.gameView.isRetryPending();
        }
        return super.canRetry();
    }

    @Override
    public void onGameFinished() {
        if (this.isDailyGame()) {
            boolean needNewDailyGame = AppRegistry.gameView.isNewDailyGamePending();
            boolean needRetry = AppRegistry.gameView.isRetryPending();

            if (needNewDailyGame) {
                AppRegistry.gameView.setDailyStartTime(AppRegistry.clock.currentTime());
                AppRegistry.gameView.setDailyEndTime(AppRegistry.endClock.currentTime());
            }

            if (!AppRegistry.dailyRecord.isRecorded()) {
                // When a new daily game is pending, the end time was just taken from endClock, so
                // recording needs clock to be past endClock. Otherwise the threshold is 0 and any
                // positive clock time records the day.
                if (AppRegistry.clock.currentTime() > (needNewDailyGame ? AppRegistry.gameView.getDailyEndTime() : 0)) {
                    AppRegistry.dailyRecord.record();
                }
            }

            // Runs after the record check, so resetting the end time to 0 cannot change this
            // finish's recording. It restarts daily timing from GameView.startTime and clears the
            // pending retry.
            if (needRetry) {

                AppRegistry.gameView.setDailyStartTime(GameView.startTime);
                AppRegistry.gameView.setDailyEndTime(0);
                AppRegistry.gameView.setRetryPending(false);
            }

        } else {
            super.onGameFinished();
        }
    }
}
