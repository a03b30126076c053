/*
 * Sends the end of a card's move animator to the controller's moveCardFromMiddle, with the card
 * and its face-up flag. Android also calls onAnimationEnd after a cancel, so that step runs in
 * either case.
 */
package com.zensadex.solitaire.ui.animation;

import android.animation.Animator;

import com.zensadex.solitaire.cards.Card;

class MoveEndListener implements Animator.AnimatorListener {
 final AnimationController owner; final Card card; final boolean faceUp;
 MoveEndListener(AnimationController o, Card c, boolean f) { owner = o; card = c; faceUp = f; }
 public void onAnimationStart(Animator a) {}
 public void onAnimationCancel(Animator a) {}
 public void onAnimationRepeat(Animator a) {}
 public void onAnimationEnd(Animator a) { owner.moveCardFromMiddle(card, faceUp); } }
