package com.zensadex.solitaire.ui.animation;

import android.animation.Animator;
import android.graphics.PointF;

import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;

/**
 * After a pile move, snaps the card to its slot and fades it out.
 */
class CardMoveListener implements Animator.AnimatorListener {
    CardMoveListener(AnimationController controller, Card card, Pile pile, int index) {
        this.controller = controller;
        this.card = card;
        this.pile = pile;
        this.index = index;
    }

    final AnimationController controller;
    final Card card;
    final Pile pile;
    final int index;
    boolean cancelled;

    @Override
    public void onAnimationStart(Animator animator) {
        card.view.startAnimating();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The end and cancel paths both place the card exactly at the slot. finishMove receives
        // true only on cancel, and the end call that follows a cancel does nothing.
        if (cancelled) return;
        PointF pos = pile.getCardPosition(index);
        card.view.setX(pos.x);
        card.view.setY(pos.y);
        controller.fadeOutCard(card);
        card.view.finishMove(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
        PointF pos = pile.getCardPosition(index);
        card.view.setX(pos.x);
        card.view.setY(pos.y);
        controller.fadeOutCard(card);
        card.view.finishMove(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
