/*
 * Runs auto-complete as a loop on the main looper that reposts itself. Each handled message makes
 * one move and posts the next step after AppRegistry.animDelay, so cards animate one at a time.
 */
package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.cards.Pile;

/**
 * One auto-complete step per message: a top card goes to a foundation, or the stock deals. With
 * nothing left the run stops and the win is checked.
 */
public class HintHandler extends Handler {

    public HintHandler() {
        super(Looper.getMainLooper());
    }

    public void clearMessages() {
        // A null token removes every pending step, so a stopped run makes no further move.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // A step queued before auto-complete stopped is dropped here.
        if (!AppRegistry.autoComplete.isRunning()) {
            return;
        }
        for (Pile pile : AppRegistry.stacks) {
            Card card = pile.topCard();
            if (card == null || !card.isFaceUp()) {
                continue;
            }
            CardLocation target = AppRegistry.game.findTarget(card);
            // Only targets past the last tableau index (the foundations, 7-10) count, so tableau
            // moves returned by findTarget are skipped.
            if (target != null && target.getPileIndex() > AppRegistry.game.getLastTableauIndex()) {
                AppRegistry.moveCard(card, target.getPile());
                sendEmptyMessageDelayed(0, AppRegistry.animDelay);
                return;
            }
        }
        // The stock deals only when no face-up top card can go to a foundation.
        if (!AppRegistry.game.getStockPile().isEmpty()) {
            AppRegistry.game.dealFromDeck();
            sendEmptyMessageDelayed(0, AppRegistry.animDelay);
            return;
        }
        AppRegistry.autoComplete.stop();
        AppRegistry.dealer.checkVictory();
    }
}
