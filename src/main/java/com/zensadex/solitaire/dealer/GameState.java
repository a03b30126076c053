package com.zensadex.solitaire.dealer;

import android.text.TextUtils;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Undo history, score and move count of the game on the board. Keeps the undo button in step with
 * the history.
 */
public class GameState {

    /** One undo step: cards with the piles they go back to (flips first), and its points. */
    static class Entry {
        final ArrayList<Card> cards = new ArrayList<>();
        final ArrayList<Pile> piles = new ArrayList<>();
        final Pile target;
        int score;

        Entry(Pile target) {
            this.target = target;
        }
    }

    private final GameActivity activity;
    private final ArrayList<Entry> history = new ArrayList<>();
    private int score, moves;

    public GameState(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Called before the cards move, so each card's pile is its origin. Undo appends the cards in
     * list order, so they are kept in their order in the origin pile.
     */
    public void recordMove(ArrayList<Card> cards, ArrayList<Pile> targets) {
        ArrayList<Card> sorted = new ArrayList<>(cards);
        Collections.sort(sorted, (a, b) -> a.getPileIndex() - b.getPileIndex());
        Entry entry = new Entry(targets.get(0));
        for (Card card : sorted) {
            entry.cards.add(card);
            entry.piles.add(card.getPile());
        }
        history.add(entry);
        activity.setUndoEnabled(true);
    }

    /**
     * A card turned over after the last move. It goes before that move's cards: undo turns a card
     * whose target is its own pile before the move loop runs, and must not move it afterwards.
     */
    public void recordFlip(Card card, Pile pile) {
        Entry entry = lastEntry();
        entry.cards.add(0, card);
        entry.piles.add(0, pile);
    }

    /** Books an undo (applyMove mode 1): drops the last entry, takes its points back, counts it. */
    public void recordReverseMove(ArrayList<Card> cards, ArrayList<Pile> piles) {
        score -= history.remove(history.size() - 1).score;
        AppRegistry.gameView.setUndoCount(AppRegistry.gameView.getUndoCount() + 1);
        activity.setUndoEnabled(canUndo());
    }

    Entry lastEntry() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    public boolean canUndo() {
        return !history.isEmpty();
    }

    void clearHistory() {
        history.clear();
        activity.setUndoEnabled(false);
    }

    public void updateMoves(int count) {
        moves += count;
    }

    public int getMoves() {
        return moves;
    }

    public void addScore(int points) {
        score += points;
    }

    public int getScore() {
        return score;
    }

    public void initialize() {
        score = 0;
        moves = 0;
        clearHistory();
    }

    /** A new game; Vegas starts at -52. */
    public void start() {
        initialize();
        if (AppRegistry.game.isVegas()) {
            score = -52;
        }
    }

    public void relayout() {
        for (Pile pile : AppRegistry.stacks) {
            pile.layoutCards();
        }
    }

    // End-of-game calls (lost at a new deal, won at the win); nothing here needs them.
    public void finish() {
    }

    public void setPaused(boolean played) {
    }

    /** Saves "score,moves" and per entry ";points,target,card,pile,card,pile...". */
    public void pause() {
        StringBuilder state = new StringBuilder(score + "," + moves);
        for (Entry entry : history) {
            state.append(';').append(entry.score).append(',').append(entry.target.getId());
            for (int i = 0; i < entry.cards.size(); i++) {
                state.append(',').append(entry.cards.get(i).getCardIndex()).append(',').append(entry.piles.get(i).getId());
            }
        }
        AppRegistry.gameView.putString("game_state", state.toString());
    }

    public void resume() {
        history.clear();
        String state = AppRegistry.gameView.getString("game_state");
        if (!TextUtils.isEmpty(state)) {
            String[] entries = state.split(";");
            String[] head = entries[0].split(",");
            score = Integer.parseInt(head[0]);
            moves = Integer.parseInt(head[1]);
            for (int n = 1; n < entries.length; n++) {
                String[] values = entries[n].split(",");
                Entry entry = new Entry(AppRegistry.stacks[Integer.parseInt(values[1])]);
                entry.score = Integer.parseInt(values[0]);
                for (int i = 2; i < values.length; i += 2) {
                    entry.cards.add(AppRegistry.cards[Integer.parseInt(values[i])]);
                    entry.piles.add(AppRegistry.stacks[Integer.parseInt(values[i + 1])]);
                }
                history.add(entry);
            }
        }
        activity.setUndoEnabled(canUndo());
    }
}
