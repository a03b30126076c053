package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

/**
 * Starts the game after the first layout: the saved game comes back, or a new one is dealt.
 */
public class DelayedLayoutHandler extends Handler {
    private final GameActivity activity;

    public DelayedLayoutHandler(GameActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppRegistry.dealer.loadGame();
        // A game is on the board now, so onPause may save it.
        activity.gameOnBoard = true;
    }
}
