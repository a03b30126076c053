/*
 * Polls every 100 ms on the main looper until no card is animating, then sets the move
 * controller's mode to 0.
 */
package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

/**
 * Ends the hint once its cards have stopped moving.
 */
public class MoveTickHandler extends Handler {

    public MoveTickHandler(GameActivity activity) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (AppRegistry.animations.hasAnimatingCards()) {
            // Reposting instead of blocking keeps the main thread free while the cards move.
            sendEmptyMessageDelayed(0, 100);
        } else {
            AppRegistry.moveController.setMode(0);
        }
    }
}
