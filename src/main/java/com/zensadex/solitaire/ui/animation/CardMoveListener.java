package com.zensadex.solitaire.ui.animation;

import android.animation.Animator;
import android.graphics.PointF;

import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;

/**
 * After a pile move, snaps the card to its slot and fades it out.
 */
class CardMoveListener implements Animator.AnimatorListener {
    CardMoveListener(AnimationController c, Card e, Pile l, int i) {
        controller = c;
        card = e;
        layout = l;
        index = i;
    }

    final AnimationController controller;
    final Card card;
    final Pile layout;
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
        PointF pos = layout.getCardPosition(index);
        card.view.setX(pos.x);
        card.view.setY(pos.y);
        controller.fadeOutCard(card);
        card.view.finishMove(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
        PointF pos = layout.getCardPosition(index);
        card.view.setX(pos.x);
        card.view.setY(pos.y);
        controller.fadeOutCard(card);
        card.view.finishMove(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
