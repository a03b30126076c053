/*
 * Draws a highlight box around a card and every card stacked above it in its pile, with a margin
 * of a quarter card width. show() must come before update(), since update reuses the width and
 * margin that show stores.
 */
package com.zensadex.solitaire.cards;

import android.view.View;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.GameActivity;

public class CardStackHighlight {

    int width, height, offsetX;
    private boolean sized;

    public void show (GameActivity context, Card card) {
        Pile stack = card.getPile();

        // E.g. a 100 px card gives a 25 px margin and a 125 px wide box. With the card at y 300,
        // the pile's top card at y 360 and cards 140 high, the height is 360 + 140 - 300 + 25 =
        // 225.
        offsetX = (int)(Card.cardWidth*.25);
        width = Card.cardWidth + offsetX;

        height = (int)(stack.topCard().getY() + Card.cardHeight - card.getY() + offsetX);
        context.highlightView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // Shifting by half the margin, 12 px in that example, places the card inside the box.
        context.highlightView.setX(card.getX()-offsetX/2);
        context.highlightView.setY(card.getY()-offsetX/2);
        context.highlightView.setVisibility(View.VISIBLE);
        // The highlight comes to the front first; the selected card and those above it are then
        // raised over it in pile order.
        context.highlightView.bringToFront();

        // Re-order views
        for (int i = card.getPileIndex(); i < stack.size(); i++) {
            stack.cardAt(i).view.bringToFront();
        }
        // The first update() after show() recomputes the height once from the positions at that
        // moment; later updates only move the box.
        sized = false;
    }

    public void update (GameActivity context, Card card) {

        if (!sized) {
            sized = true;
            Pile stack = card.getPile();
            height = (int) (stack.topCard().getY() + Card.cardHeight - card.getY() + offsetX);
            context.highlightView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
        context.highlightView.setX(card.getX() - offsetX / 2);
        context.highlightView.setY(card.getY() - offsetX / 2);
    }

    public void hide (GameActivity context) {

        context.highlightView.setVisibility(View.GONE);
    }
}
