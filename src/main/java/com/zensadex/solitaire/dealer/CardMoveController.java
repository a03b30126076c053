/*
 * Drives hint and stack-move animations: moveCardStack hands a card and every card above it to the
 * animation system, showHint searches waste and tableau piles for a worthwhile move and plays it,
 * and the tick methods post empty messages to the handlers that advance animations. mode is 0 when
 * idle; activate sets it to 1, which lets isRecentCard match the last moved card so repeated hints
 * skip it while mode stays non-zero.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.handler.CardTickHandler;
import com.zensadex.solitaire.dealer.handler.MoveTickHandler;
import com.zensadex.solitaire.sound.SoundEffects;

import java.util.ArrayList;
import java.util.Arrays;

public class CardMoveController
{
	/**
	 * Single slot holding the first card of the last moved stack.
	 */
	private Card[] recentCards;

	/**
	 * 0 when idle; isActive is true for any other value.
	 */
	private int mode;
	public CardTickHandler cardHandler;
	public MoveTickHandler moveHandler;

	public CardMoveController(GameActivity activity)
	{
		this.mode = 0;
		this.recentCards = new Card[1];
		this.cardHandler = new CardTickHandler(activity);
		this.moveHandler = new MoveTickHandler(activity);
	}

	public void sendCardTick()
	{
		this.cardHandler.sendEmptyMessage(0);
	}

	public void sendMoveTick()
	{
		this.moveHandler.sendEmptyMessage(0);
	}

	public void moveCardStack(Card card, Pile pile)
	{
		Pile sourcePile = card.getPile();
		int index = sourcePile.indexOf(card);
		ArrayList<Card> list = new ArrayList<Card>();
		// Only in idle mode with animations turned off does a stack move cost the game's penalty
		// in score.
		if (this.mode == 0 && !AppRegistry.gameView.isAnimationEnabled()) {
			AppRegistry.gameState.addScore(-AppRegistry.game.getPenalty());
		}
		// Math.min(mode, 0) is 0 for any non-negative mode, so the one slot is overwritten.
		this.recentCards[Math.min(this.mode, 0)] = card;
		// Collects the card and all cards above it first, then animates each with its position i
		// in the run.
		while (index < sourcePile.size()) {
			list.add(sourcePile.cardAt(index));
			++index;
		}
		for (int i = 0; i < list.size(); ++i) {
			AppRegistry.animations.moveCardToPile(list.get(i), i, pile);
		}
	}

	public boolean isRecentCard(Card card)
	{
		int i = 0;
		// The slot is checked only when mode is at least 1; in mode 0 no card counts as recent.
		while (i < Math.min(this.mode, 1)) {
			if (card == this.recentCards[i]) {
				return true;
			}
			++i;
		}
		return false;
	}

	public boolean isActive()
	{
		return this.mode != 0;
	}

	public void activate()
	{
		this.mode = 1;
	}

	public int getMode()
	{
		return this.mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Shows one useful move: a card to a foundation, the waste to the tableau, or a run that
	 * uncovers a face-down card. The run flies to its target and back; the move tick ends the
	 * hint. With none, the error sound and a wobble of the stock's top card.
	 */
	public void showHint()
	{
		int last = AppRegistry.game.getLastTableauIndex();
		// Waste piles are searched before tableau piles 0 to last.
		ArrayList<Pile> piles = new ArrayList<Pile>(Arrays.asList(AppRegistry.game.getWastePiles()));
		for (int i = 0; i <= last; i++) {
			piles.add(AppRegistry.stacks[i]);
		}
		for (Pile pile : piles) {
			for (int index = 0; index < pile.size(); index++) {
				Card card = pile.cardAt(index);
				if (isRecentCard(card) || !AppRegistry.game.canPick(card)) {
					continue;
				}
				CardLocation target = AppRegistry.game.findTarget(card);
				// Because && binds tighter than ||, the last clause needs a face-down card
				// directly under the run, so moving a whole tableau pile, or a run resting on a
				// face-up card, to another tableau pile is never hinted.
				if (target != null && (target.getPileIndex() > last || pile.getId() > last || index > 0 && !pile.cardAt(index - 1).isFaceUp())) {
					AppRegistry.soundEffects.play(SoundEffects.SoundEffect.HINT);
					moveCardStack(card, target.getPile());
					activate();
					sendMoveTick();
					return;
				}
			}
		}
		AppRegistry.soundEffects.play(SoundEffects.SoundEffect.ERROR);
		// Null-checked because the stock can be empty.
		Card top = AppRegistry.game.getStockPile().topCard();
		if (top != null) {
			AppRegistry.animations.startWobble(top);
		}
	}
}
