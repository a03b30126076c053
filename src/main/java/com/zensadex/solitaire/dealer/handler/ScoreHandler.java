/*
 * Reads score and moves from AppRegistry.gameState when the message is handled, so a sender posts
 * an empty message after changing them and the text shows the latest values.
 */
package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

/**
 * Shows the score ("$" in Vegas) and, when the setting is on, the move count.
 */
public class ScoreHandler extends Handler {

    public ScoreHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        GameActivity activity = (GameActivity) AppContext.context;
        // In Vegas a dollar sign is added in front, so the starting score of -52 shows as $-52.
        activity.scoreText.setText((AppRegistry.game.isVegas() ? "$" : "") + AppRegistry.gameState.getScore());
        if (AppRegistry.gameView.isMoveCountShown()) {
            // When the setting is off, the step text is left as it is, not cleared.
            activity.stepText.setText("" + AppRegistry.gameState.getMoves());
        }
    }
}
