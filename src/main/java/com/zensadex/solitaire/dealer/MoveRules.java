package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.game.GameBase;

import java.util.ArrayList;

/**
 * Scoring per move, undo and the check after a move.
 */
public class MoveRules {

    public MoveRules(GameActivity activity) {
    }

    /**
     * Scores the move GameState just recorded (the cards are still on their origin). Standard:
     * waste to tableau +5, to a foundation +10, foundation to tableau -15. Vegas: +5 for each card
     * put on a foundation, -5 for each taken off.
     */
    public void onCardsMoved(ArrayList<Card> cards) {
        int from = cards.get(0).getPileId(), to = AppRegistry.gameState.lastEntry().target.getId();
        boolean fromHome = GameBase.isFoundation(from), toHome = GameBase.isFoundation(to);
        int points = 0;
        if (AppRegistry.game.isVegas()) {
            points = fromHome == toHome ? 0 : (toHome ? 5 : -5) * cards.size();
        } else if (toHome) {
            points = fromHome ? 0 : 10;
        } else if (to <= GameBase.LAST_TABLEAU && from == GameBase.WASTE) {
            points = 5;
        } else if (to <= GameBase.LAST_TABLEAU && fromHome) {
            points = -15;
        }
        score(cards.get(0), points);
    }

    /** A tableau card was turned face up: +5 in standard scoring. */
    public void updateFoundation(Card card) {
        if (!AppRegistry.game.isVegas() && card.getPileId() <= GameBase.LAST_TABLEAU) {
            score(card, 5);
        }
    }

    /** Books the points on the last move (undo takes them back) and on the card for its popup. */
    private void score(Card card, int points) {
        if (points != 0) {
            AppRegistry.gameState.lastEntry().score += points;
            AppRegistry.gameState.addScore(points);
            card.setStackOffset(points);
        }
    }

    /** Reverts the last move with its flips and points. */
    public void undo(GameActivity activity) {
        GameState.Entry entry = AppRegistry.gameState.lastEntry();
        if (entry == null) {
            return;
        }
        AppRegistry.applyMove(entry.cards, entry.piles, 1);
        if (entry.target == AppRegistry.game.getStockPile()) {
            AppRegistry.game.restoreRecycle();
            activity.updateRecyclesText();
        }
        AppRegistry.scoreHandler.sendEmptyMessage(0);
    }

    /** After a move: the win, else the auto-complete button once it can run. */
    public void check() {
        if (AppRegistry.game.isBoardWon()) {
            AppRegistry.dealer.checkVictory();
        } else if (AppRegistry.game.hasAutoMove() && !AppRegistry.autoComplete.isAutoCompleteShown()
                && !AppRegistry.autoComplete.isRunning()) {
            AppRegistry.autoComplete.showAutoComplete();
        }
    }

    public boolean isBusy() {
        return false;
    }

    public void reset() {
        AppRegistry.gameState.clearHistory();
    }

    // GameState.pause/resume keep the whole game state.
    public void saveState() {
    }

    public void loadState() {
    }
}
