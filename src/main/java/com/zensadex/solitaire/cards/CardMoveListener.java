/*
 * Reacts to the start, end and cancel of a card's move animation. Card.animateTo attaches it to
 * the x animator only, so each move gets one call per event.
 */
package com.zensadex.solitaire.cards;

import android.animation.Animator;

import com.zensadex.solitaire.AppRegistry;

class CardMoveListener implements Animator.AnimatorListener {

    final Card card;
    final float targetX;
    final float targetY;

    CardMoveListener (Card card, float targetX, float targetY) {

        this.card = card;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationStart (Animator animation) {

        card.view.startAnimating();
    }

    @Override
    public void onAnimationEnd (Animator animation) {

        // Stars are spawned centred on the pile, over an area 20 px larger than a card each way;
        // e.g. a 100 by 140 card on a pile at (50, 200) centres at (100, 270) over 120 by 160.
        if (AppRegistry.game.shouldHighlight(card.getPileId()) && AppRegistry.background != null) {
            AppRegistry.background.spawnStars((int) card.getPile().getX() + Card.cardWidth / 2, (int) card.getPile().getY() + Card.cardHeight / 2,
                Card.cardWidth + 20, Card.cardHeight + 20);

        }

        if (card.getStackOffset() != 0) { // Stack moved, notify counterparts via AppRegistry.animations.
            // The popup shows the offset value at the move's target point.
            AppRegistry.animations.showScorePopup(card.getStackOffset(), (int)targetX, (int)targetY);
            // Regardless of proper sending, reset offset.
            card.resetStackOffset();
        }

        card.view.finishMove(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        // Android follows a cancel with onAnimationEnd, so a cancelled move runs finishMove(true)
        // and then the end handling.
        card.view.finishMove(true);
    }

    @Override
    public void onAnimationRepeat (Animator animation) {

    }

}
