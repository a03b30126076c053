/*
 * Shows the card's face or back when its drop animation starts. When the animation ends and the
 * card has a non-zero stack offset, the offset and the card's position go to the controller's
 * score popup, and the offset is then reset so the popup appears once.
 */
package com.zensadex.solitaire.ui.animation;

import android.animation.Animator;

import com.zensadex.solitaire.cards.Card;

class DropAnimatorListener implements Animator.AnimatorListener {
 final AnimationController owner; final boolean faceUp; final Card card;
 DropAnimatorListener(AnimationController o, boolean f, Card c) { owner = o; faceUp = f; card = c; }
 public void onAnimationCancel(Animator a) {} public void onAnimationRepeat(Animator a) {}
 public void onAnimationStart(Animator a) { if (faceUp) card.showFace(); else card.showBack(); }
 public void onAnimationEnd(Animator a) {
  if (card.getStackOffset() != 0) { owner.showScorePopup(card.getStackOffset(), (int) card.getX(), (int) card.getY()); card.resetStackOffset(); } } }
