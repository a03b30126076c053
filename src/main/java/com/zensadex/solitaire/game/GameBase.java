package com.zensadex.solitaire.game;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.cards.Pile;

import java.util.ArrayList;

/**
 * Klondike rules and board. AppRegistry.stacks holds 0-6 tableau, 7-10 foundations, 11 stock and
 * 12 waste.
 */
public class GameBase {

    public static final int LAST_TABLEAU = 6, LAST_FOUNDATION = 10, STOCK = 11, WASTE = 12;

    /** Suit 1-4 picks the face bitmap row: clubs, hearts, spades, diamonds; even suits are red. */
    public int[] suits = {1, 2, 3, 4};
    public String[] suitNames = {"C", "H", "S", "D"};
    /** Set by DrawModeGame (1, or 3 in draw-three); not the cards per draw. */
    protected int drawCount;

    private GameActivity activity;
    private final PointF[] positions = new PointF[13];
    private boolean retryAvailable, vegas;
    private int cardsPerDraw = 1, recyclesLeft;

    public void setRetryAvailable(boolean available) {
        retryAvailable = available;
    }

    public boolean canRetry() {
        return retryAvailable;
    }

    public void setShowTimer(boolean show) {
        // The clock is always shown.
    }

    public void setFlowFreeCellPositionBySelection(int x, int y) {
        // No cells in this game.
    }

    public void setAvailableLevels(int levels) {
        // No levels in this game.
    }

    public boolean isDailyGame() {
        return false;
    }

    public void reset() {
        // No per-game flags.
    }

    public void onGameFinished() {
        // Hook for subclasses.
    }

    /** Moves cards[i] to pile destination[i]; suppressUpdate moves without recording. */
    public int moveCards(ArrayList<Card> cards, int[] group, int[] destination, boolean suppressUpdate) {
        for (int i = 0; i < cards.size(); i++) {
            AppRegistry.moveCardWithMode(cards.get(i), AppRegistry.stacks[destination[i]], suppressUpdate ? 2 : 0);
        }
        return cards.size();
    }

    /** Loads the saved board state: recycles left, cards per draw, Vegas. */
    public void init(GameActivity activity) {
        this.activity = activity;
        String saved = AppRegistry.gameView.getString("board_state");
        if (!TextUtils.isEmpty(saved)) {
            String[] values = saved.split(",");
            recyclesLeft = Integer.parseInt(values[0]);
            cardsPerDraw = Integer.parseInt(values[1]);
            vegas = Boolean.parseBoolean(values[2]);
        }
    }

    public void flushState() {
        AppRegistry.gameView.putString("board_state", recyclesLeft + "," + cardsPerDraw + "," + vegas);
    }

    /** A new deal: the draw setting takes effect, the recycles start over. */
    public void attach(GameActivity activity) {
        this.activity = activity;
        cardsPerDraw = "1".equals(AppRegistry.gameView.getDrawCount()) ? 1 : 3;
        recyclesLeft = cardsPerDraw == 1 ? 0 : 2;
    }

    /** Sizes the card views. */
    public void attach(RelativeLayout layout) {
        for (Card card : AppRegistry.cards) {
            card.view.setLayoutParams(new RelativeLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
        }
    }

    public boolean needsLayout() {
        return Card.cardWidth > 0;
    }

    /**
     * Card size from the width in portrait (7 columns and 8 margins), from the height in landscape.
     * Top row: foundations at the left, waste and stock at the right; below, the 7 tableau columns.
     * Left-hand mode mirrors the columns.
     */
    public void layoutBoard(RelativeLayout layout, boolean landscape, Context context) {
        int width = layout.getWidth();
        int gap = (landscape ? layout.getHeight() : width) / 60;
        Card.cardWidth = landscape ? layout.getHeight() / 5 : (width - 8 * gap) / 7;
        Card.cardHeight = Card.cardWidth * 7 / 5;
        Pile.stackOffset = Card.cardHeight / (landscape ? 5 : 4);
        float left = (width - 7 * Card.cardWidth - 6 * gap) / 2f;
        boolean mirrored = AppRegistry.gameView.isLeftHanded();
        int[] columns = {0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 6, 5};
        for (int i = 0; i < positions.length; i++) {
            int column = mirrored ? 6 - columns[i] : columns[i];
            positions[i] = new PointF(left + column * (Card.cardWidth + gap), i <= LAST_TABLEAU ? 2 * gap + Card.cardHeight : gap);
        }
    }

    public PointF getPilePosition(int index) {
        return positions[index];
    }

    public void repositionCards(RelativeLayout layout) {
        for (Pile pile : AppRegistry.stacks) {
            pile.attach(layout);
        }
        attach(layout);
    }

    /** The deal: column c takes c + 1 cards from the top of the stock, the last one face up. */
    public void start(GameActivity activity) {
        this.activity = activity;
        Pile stock = getStockPile();
        for (int c = 0; c <= LAST_TABLEAU; c++) {
            ArrayList<Card> column = new ArrayList<>();
            for (int n = 0; n <= c; n++) {
                column.add(stock.cardAt(stock.size() - 1 - n));
            }
            AppRegistry.moveCardsWithMode(column, AppRegistry.stacks[c], 2);
            column.get(c).turnFaceUp();
        }
        stock.updateLayout();
        update();
    }

    /** Refreshes the recycles counter and the score. */
    public void update() {
        activity.updateRecyclesText();
        activity.updateRecyclesVisibility();
        AppRegistry.scoreHandler.sendEmptyMessage(0);
    }

    public Pile getStockPile() {
        return AppRegistry.stacks[STOCK];
    }

    public Pile[] getWastePiles() {
        return new Pile[]{AppRegistry.stacks[WASTE]};
    }

    public boolean isDeckAvailable() {
        return !AppRegistry.dealer.isFinished();
    }

    public boolean isDeckHit(float x, float y) {
        return getStockPile().getBounds().contains(x, y);
    }

    /**
     * Deals 1 or 3 cards to the waste face up; on an empty stock turns the waste back over, face
     * down. One undo entry, flips included.
     */
    public void dealFromDeck() {
        Pile stock = getStockPile(), waste = AppRegistry.stacks[WASTE];
        ArrayList<Card> cards = new ArrayList<>();
        if (!stock.isEmpty()) {
            for (int i = 0; i < cardsPerDraw && i < stock.size(); i++) {
                cards.add(stock.cardAt(stock.size() - 1 - i));
            }
            AppRegistry.moveCards(cards, waste);
            for (Card card : cards) {
                card.turnFaceUp();
                AppRegistry.gameState.recordFlip(card, waste);
            }
        } else if (!waste.isEmpty()) {
            for (int i = waste.size() - 1; i >= 0; i--) {
                cards.add(waste.cardAt(i));
            }
            AppRegistry.moveCards(cards, stock);
            for (Card card : cards) {
                card.turnFaceDown();
                AppRegistry.gameState.recordFlip(card, stock);
            }
        }
    }

    public boolean isRecycleLimited() {
        return vegas;
    }

    public int getRecyclesLeft() {
        return recyclesLeft;
    }

    public void useRecycle(GameActivity activity) {
        recyclesLeft--;
        activity.updateRecyclesText();
    }

    /** An undone recycle gives the turn back. */
    public void restoreRecycle() {
        recyclesLeft++;
    }

    /** Face up and not in the stock; in waste and foundations only the top card. */
    public boolean canPick(Card card) {
        int pile = card.getPileId();
        return card.isFaceUp() && pile != STOCK && (pile <= LAST_TABLEAU || card.isTopCard());
    }

    public boolean isValidMove(Pile target, Card card) {
        Card top = target.topCard();
        if (target.getId() <= LAST_TABLEAU) {
            return top == null ? card.getRank() == 13
                    : top.isFaceUp() && top.getRank() == card.getRank() + 1 && top.getSuit() % 2 != card.getSuit() % 2;
        }
        return target.getId() <= LAST_FOUNDATION && card.isTopCard() && fitsFoundation(target, card);
    }

    private boolean fitsFoundation(Pile foundation, Card card) {
        Card top = foundation.topCard();
        return top == null ? card.getRank() == 1 : top.getSuit() == card.getSuit() && top.getRank() + 1 == card.getRank();
    }

    public static boolean isFoundation(int pile) {
        return pile > LAST_TABLEAU && pile <= LAST_FOUNDATION;
    }

    /**
     * The first legal target other than the card's own pile: a foundation (not from a foundation),
     * a non-empty tableau pile, then an empty one (not for a card already at a column's bottom).
     */
    public CardLocation findTarget(Card card) {
        Pile own = card.getPile();
        for (int i = LAST_TABLEAU + 1; i <= LAST_FOUNDATION; i++) {
            if (!isFoundation(own.getId()) && isValidMove(AppRegistry.stacks[i], card)) {
                return new CardLocation(card, AppRegistry.stacks[i]);
            }
        }
        for (int i = 0; i <= LAST_TABLEAU; i++) {
            Pile pile = AppRegistry.stacks[i];
            if (pile != own && !pile.isEmpty() && isValidMove(pile, card)) {
                return new CardLocation(card, pile);
            }
        }
        for (int i = 0; i <= LAST_TABLEAU; i++) {
            Pile pile = AppRegistry.stacks[i];
            if (pile.isEmpty() && isValidMove(pile, card) && !(own.getId() <= LAST_TABLEAU && card.isFirstInPile())) {
                return new CardLocation(card, pile);
            }
        }
        return null;
    }

    /** The next card a foundation needs, wherever it lies, or null. */
    public CardLocation findMagicWandMove() {
        for (Card card : AppRegistry.cards) {
            for (int i = LAST_TABLEAU + 1; i <= LAST_FOUNDATION; i++) {
                if (!isFoundation(card.getPileId()) && fitsFoundation(AppRegistry.stacks[i], card)) {
                    return new CardLocation(card, AppRegistry.stacks[i]);
                }
            }
        }
        return null;
    }

    /** Auto-complete can run: stock and waste are empty and every tableau card is face up. */
    public boolean hasAutoMove() {
        if (!getStockPile().isEmpty() || !AppRegistry.stacks[WASTE].isEmpty()) {
            return false;
        }
        for (int i = 0; i <= LAST_TABLEAU; i++) {
            for (int n = 0; n < AppRegistry.stacks[i].size(); n++) {
                if (!AppRegistry.stacks[i].cardAt(n).isFaceUp()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isBoardWon() {
        int home = 0;
        for (int i = LAST_TABLEAU + 1; i <= LAST_FOUNDATION; i++) {
            home += AppRegistry.stacks[i].size();
        }
        return home == 52;
    }

    public int getLastTableauIndex() {
        return LAST_TABLEAU;
    }

    public boolean canMoveTopCard() {
        return true;
    }

    /** Nothing selects a target in this game. */
    public boolean hasSelectedTarget() {
        return false;
    }

    public Pile getSelectedTarget() {
        return null;
    }

    /** Dealer counts a game as played by its own moved flag; the board adds nothing to it. */
    public boolean isPaused() {
        return false;
    }

    public boolean isVegas() {
        return vegas;
    }

    public void setVegas(boolean vegas) {
        this.vegas = vegas;
    }

    /** Foundations get a star burst when a card lands there. */
    public boolean shouldHighlight(int pileId) {
        return isFoundation(pileId);
    }

    /** Hints cost no points. */
    public int getPenalty() {
        return 0;
    }
}
