/*
 * Carries out one magic wand move: the chosen card is turned face up if needed and dragged onto
 * the target pile through the shared dragger, and then the source pile is relaid, the selection
 * cleared, a wand point spent and the rules rechecked.
 */
package com.zensadex.solitaire;

import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.MagicWand;

class GameSetupRunnable implements Runnable {
    final GameActivity activity;
    final CardLocation wandMove;

    GameSetupRunnable(GameActivity activity, CardLocation wandMove) {
        this.activity = activity;
        this.wandMove = wandMove;
    }

    @Override
    public void run() {
        if (!this.wandMove.getCard().isFaceUp()) {
            this.wandMove.getCard().turnFaceUp();
        }
        // Captured before the drop, while the card still sits in its source pile.
        Pile from = this.wandMove.getCard().getPile();
        // Resets the dragger so no earlier drag state mixes into this move.
        AppRegistry.dragger.clear();
        AppRegistry.dragger.startSingleDrag(this.wandMove.getCard(), this.wandMove.getCard().getX(), this.wandMove.getCard().getY());
        AppRegistry.dragger.drop(this.wandMove.getPile());
        // The cards above a buried card close its gap.
        from.updateLayout();
        this.activity.clearSelection();
        MagicWand.consumeWandPoint();
        this.activity.updateMagicWandText();
        AppRegistry.rules.check();
    }
}
