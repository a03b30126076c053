/*
 * When a card's show animation starts, puts the card back at its stored position and makes its
 * view visible, so the card appears in place as the animation begins rather than after it ends.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.View;
import android.view.animation.Animation;

import com.zensadex.solitaire.cards.Card;

class ShowCardListener implements Animation.AnimationListener {
 final AnimationController owner; final Card card;
 ShowCardListener(AnimationController o, Card c) { owner = o; card = c; }
 public void onAnimationStart(Animation a) { card.restorePosition(); card.view.setVisibility(View.VISIBLE); }
 public void onAnimationEnd(Animation a) {}
 public void onAnimationRepeat(Animation a) {} }
