/*
 * Casts AppContext.context to GameActivity, so that context must be the game activity whenever a
 * message is handled.
 */
package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

/**
 * After-move bookkeeping: the win and auto-complete check and the recycles count.
 */
public class RefreshHandler extends Handler {

    public RefreshHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        GameActivity activity = (GameActivity) AppContext.context;
        // This may start the win or show the auto-complete button before the recycle counters
        // refresh.
        AppRegistry.rules.check();
        activity.updateRecyclesText();
        activity.updateRecyclesVisibility();
    }
}
