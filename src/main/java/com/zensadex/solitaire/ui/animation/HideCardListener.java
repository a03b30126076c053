/*
 * Makes a card's view invisible when its hide animation ends and then asks the controller to fade
 * the card in, so a hide is followed directly by a fade-in.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.View;
import android.view.animation.Animation;

import com.zensadex.solitaire.cards.Card;

class HideCardListener implements Animation.AnimationListener {
 final AnimationController owner; final Card card;
 HideCardListener(AnimationController o, Card c) { owner = o; card = c; }
 public void onAnimationStart(Animation a) {}
 public void onAnimationRepeat(Animation a) {}
 public void onAnimationEnd(Animation a) { card.view.setVisibility(View.INVISIBLE); owner.fadeInCard(card); } }
