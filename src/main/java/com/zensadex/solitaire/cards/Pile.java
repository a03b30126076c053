package com.zensadex.solitaire.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.game.GameBase;
import com.zensadex.solitaire.ui.view.CardImageView;

import java.util.ArrayList;

/**
 * A pile of cards on the board; its id is its index in AppRegistry.stacks.
 */
public class Pile {

    public enum StackMode { DOWN, NONE }

    /** Outline drawn by the view of an empty pile. */
    public static Bitmap emptyBitmap;
    /** Half the card width, set by GameActivity; the layout does not use it. */
    public static int pileWidth;
    /** Vertical step between face-up cards of a DOWN pile; face-down cards take half of it. */
    public static int stackOffset;

    public CardImageView view;
    private final int index;
    private final ArrayList<Card> cards = new ArrayList<>();
    private StackMode stackMode = StackMode.NONE;
    private float x, y;

    public Pile(int index) {
        this.index = index;
    }

    public static void loadBitmaps() {
        emptyBitmap = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0x80FFFFFF);
        new Canvas(emptyBitmap).drawRoundRect(new RectF(2, 2, 98, 138), 10, 10, paint);
    }

    public int getId() {
        return index;
    }

    public void addCard(Card card, boolean layout) {
        cards.add(card);
        card.setPile(this);
        if (layout) {
            updateLayout();
        }
    }

    /** Removes the card from any position (the magic wand takes buried cards). */
    public void removeCard(Card card) {
        cards.remove(card);
    }

    public Card cardAt(int position) {
        return cards.get(position);
    }

    public int size() {
        return cards.size();
    }

    public Card topCard() {
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    public int indexOf(Card card) {
        return cards.indexOf(card);
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

    /** Tableau and foundation piles take drops; stock and waste don't. */
    public boolean isAcceptingDrops() {
        return index <= GameBase.LAST_FOUNDATION;
    }

    public void clear() {
        cards.clear();
    }

    public void setStackMode(StackMode mode) {
        stackMode = mode;
    }

    /** Takes the pile position from the board layout (GameBase.layoutBoard). */
    public void updateBounds() {
        PointF position = AppRegistry.game.getPilePosition(index);
        x = position.x;
        y = position.y;
    }

    /** The drop area: from the pile position down to the bottom of its last card. */
    public RectF getBounds() {
        PointF last = slotPosition(Math.max(cards.size() - 1, 0));
        return new RectF(x, y, last.x + Card.cardWidth, last.y + Card.cardHeight);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Where the n-th card of a run put on this pile lands (n = 0 covers the top card). */
    public PointF getCardPosition(int n) {
        return slotPosition(cards.size() + n);
    }

    private PointF slotPosition(int slot) {
        float top = y;
        for (int i = 0; stackMode == StackMode.DOWN && i < slot; i++) {
            top += i < cards.size() && !cards.get(i).isFaceUp() ? stackOffset / 2 : stackOffset;
        }
        return new PointF(x, top);
    }

    /** Moves each card to its slot, animated, and raises them in order. */
    public void updateLayout() {
        for (int i = 0; i < cards.size(); i++) {
            PointF slot = slotPosition(i);
            cards.get(i).moveTo(slot.x, slot.y);
            cards.get(i).view.bringToFront();
        }
    }

    /** Puts each card on its slot at once. */
    public void layoutCards() {
        for (int i = 0; i < cards.size(); i++) {
            PointF slot = slotPosition(i);
            cards.get(i).placeAt(slot.x, slot.y);
        }
    }

    public void refresh() {
        placeView();
        layoutCards();
    }

    public void attach(RelativeLayout layout) {
        placeView();
    }

    private void placeView() {
        view.setLayoutParams(new RelativeLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
        view.setX(x);
        view.setY(y);
    }

    /** Stores the card ids, bottom to top, under a key per pile. */
    public void saveState() {
        StringBuilder ids = new StringBuilder();
        for (Card card : cards) {
            ids.append(card.getCardIndex()).append(',');
        }
        AppRegistry.gameView.putString("pile_" + index, ids.toString());
    }

    /** Refills the pile with the cards saveState stored. */
    public void resetState() {
        clear();
        String ids = AppRegistry.gameView.getString("pile_" + index);
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                addCard(AppRegistry.cards[Integer.parseInt(id)], false);
            }
        }
    }
}
