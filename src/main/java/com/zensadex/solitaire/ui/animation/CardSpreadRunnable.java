/*
 * Moves cards along a list of points one step per run, so they seem to circle the path, and posts
 * itself back onto the animation container until the duration has passed. Cards come first from
 * AppRegistry.cards and then from the extra list. When time is up, every card is placed off screen
 * to the left, the extra cards' views are removed and the list cleared, and then the end action
 * runs.
 */
package com.zensadex.solitaire.ui.animation;

import android.graphics.PointF;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.cards.Card;

import java.util.ArrayList;
import java.util.List;

class CardSpreadRunnable implements Runnable {
 final AnimationController owner;
 /**
  * tick counts completed runs and sets how far each card has moved along the path.
  */
 final List<PointF> positions; final ArrayList<Card> cards; final long startTime, duration; final Runnable endAction; int tick;
 CardSpreadRunnable(AnimationController o, List<PointF> p, ArrayList<Card> c, long s, long d, Runnable e) { owner = o; positions = p; cards = c; startTime = s; duration = d; endAction = e; tick = 0; }
 public void run() {
  // Index i picks a global card while i < AppRegistry.cards.length, and cards.get(i - length)
  // after that, so positions must not outnumber both lists together; with 52 global cards, i = 53
  // uses cards.get(1).
  for (int i = 0; i < positions.size(); i++) { Card card = null;
   if (i < AppRegistry.cards.length) card = AppRegistry.cards[i]; else card = cards.get(i - AppRegistry.cards.length);
   // (tick + i) % size moves each card one slot per run: with 4 points, card 0 sits at slot 0 on
   // tick 0 and slot 1 on tick 1, then wraps back to 0 on tick 4. Subtracting half the card size
   // centres the card on its point.
   card.turnFaceUp(); int index = (tick + i) % positions.size();
   card.setX(positions.get(index).x - Card.cardWidth / 2); card.setY(positions.get(index).y - Card.cardHeight / 2); }
  tick++;
  // The time check comes after the frame is drawn, so the last frame is still placed before the
  // cards move off screen.
  if (System.currentTimeMillis() - startTime >= duration) {
   // move every card off screen to the left
   for (int i = 0; i < positions.size(); i++) { (i < AppRegistry.cards.length ? AppRegistry.cards[i] : cards.get(i - AppRegistry.cards.length)).setX(0 - Card.cardWidth * 2); }
   if (cards.size() > 0) { for (Card card : cards) owner.activity.gameLayout.removeView(card.view); cards.clear(); }
   if (endAction != null) endAction.run();
  } else { owner.activity.animationContainer.post(this); } } }
