package com.zensadex.solitaire;

import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.dealer.MagicWand;

/**
 * Places the card of a CardLocation on its pile and spends one magic wand point.
 */
class GameSetupRunnable implements Runnable {
    final GameActivity activity;
    final CardLocation game;

    GameSetupRunnable(GameActivity activity, CardLocation game) {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public void run() {
        // The card must face up before placement.
        if (!this.game.getCard().isFaceUp()) {
            this.game.getCard().turnFaceUp();
        }
        com.zensadex.solitaire.cards.Pile from = this.game.getCard().getPile();
        com.zensadex.solitaire.AppRegistry.stackRules.clear();
        com.zensadex.solitaire.AppRegistry.stackRules.startSingleDrag(this.game.getCard(), this.game.getCard().getX(), this.game.getCard().getY());
        com.zensadex.solitaire.AppRegistry.stackRules.drop(this.game.getPile());
        // The cards above a buried card close its gap.
        from.updateLayout();
        this.activity.clearSelection();
        // One point is spent each time this runs.
        MagicWand.consumeWandPoint();
        this.activity.updateMagicWandText();
        // Rules are checked last so the check sees the final board.
        com.zensadex.solitaire.AppRegistry.rules.check();
    }
}
