package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

/**
 * Deals when every card is still on the stock; otherwise lays out the restored piles and
 * refreshes the board state and the score.
 */
public class AnimHandler extends Handler {

    public AnimHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (AppRegistry.game.getStockPile().size() == 52) {
            AppRegistry.game.start((GameActivity) AppContext.context);
        } else {
            AppRegistry.dealer.refreshPiles();
            AppRegistry.refreshHandler.sendEmptyMessage(0);
            AppRegistry.scoreHandler.sendEmptyMessage(0);
        }
    }
}
