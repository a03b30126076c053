/*
 * Tracks cards being dragged by a pointer: a start method saves each card's position and collects
 * one card or the card plus everything above it in its pile, moveDrag keeps them under the
 * pointer, and the drag ends with drop, which moves them to a pile, or cancelDrag, which restores
 * the saved positions. Start methods append without clearing, so the list must be emptied by drop,
 * cancelDrag or clear before the next drag.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.game.GameBase;
import com.zensadex.solitaire.sound.SoundEffects;

import java.util.ArrayList;

public class CardDragger
{
	/**
	 * Dragged cards in pile order; element 0 is the card that was grabbed.
	 */
	private ArrayList<Card> draggedCards;
	/**
	 * Set once the pointer leaves the quarter-card zone; reset by each start method.
	 */
	private boolean moved;
	/**
	 * Pointer position minus the grabbed card's position, so the cards keep their grip point
	 * instead of jumping to the pointer.
	 */
	private float offsetX;
	private float offsetY;

	public CardDragger()
	{
		this.draggedCards = new ArrayList<Card>();
	}

	public void clear()
	{
		this.draggedCards.clear();
	}

	public void startStackDrag(Card card, float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		final Pile pile = card.getPile();
		this.moved = false;
		for (int i = pile.indexOf(card); i < pile.size(); ++i) {
			pile.cardAt(i).savePosition();
			this.draggedCards.add(pile.cardAt(i));
		}
	}

	public void startSingleDrag(Card card, float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.moved = false;
		card.savePosition();
		this.draggedCards.add(card);
	}

	public void drop(Pile pile)
	{
		AppRegistry.autoComplete.hideHint();
		// Targets with ids after LAST_TABLEAU up to LAST_FOUNDATION play CARD_UP; every other
		// target plays CARD_SET.
		if (pile.getId() > GameBase.LAST_TABLEAU && pile.getId() <= GameBase.LAST_FOUNDATION) {
			AppRegistry.soundEffects.play(SoundEffects.SoundEffect.CARD_UP);
		}
		else {
			AppRegistry.soundEffects.play(SoundEffects.SoundEffect.CARD_SET);
		}
		// Captured before the move so the flip check below looks at the pile the cards left.
		final Pile sourcePile = this.draggedCards.get(0).getPile();
		AppRegistry.moveCards(this.draggedCards, pile);
		// Flips only a face-down top card of a tableau pile.
		if (sourcePile.size() > 0 && sourcePile.getId() <= AppRegistry.game.getLastTableauIndex() && !sourcePile.topCard().isFaceUp()) {
			sourcePile.topCard().flipOrMove();
		}
		this.draggedCards.clear();
		AppRegistry.dealer.markMoved();
		AppRegistry.gameTimer.start();
	}

	public void moveDrag(float x, float y)
	{
		for (Card card : this.draggedCards) {
			// Each card sits half a stackOffset below the previous one, e.g. the third card is a
			// full stackOffset lower.
			card.placeAt(x - this.offsetX, y - this.offsetY + this.draggedCards.indexOf(card) * Pile.stackOffset / 2.0f);
		}
	}

	public boolean isTouching(float x, float y)
	{
		return this.moved || this.checkTouch(x, y);
	}

	/**
	 * Reports movement once the pointer is more than a quarter card width or height away from
	 * where it grabbed the first card; after that isTouching stays true through moved.
	 */
	private boolean checkTouch(float x, float y)
	{
		if (Math.abs(this.draggedCards.get(0).getX() + this.offsetX - x) > Card.cardWidth / 4 || Math.abs(this.draggedCards.get(0).getY() + this.offsetY - y) > Card.cardHeight / 4) {
			this.moved = true;
			return true;
		}
		return false;
	}

	public void cancelDrag()
	{
		for (Card card : this.draggedCards) {
			card.restorePosition();
		}
		this.draggedCards.clear();
	}

	/**
	 * Also true when no cards are held.
	 */
	public boolean isSingle()
	{
		return this.cardCount() < 2;
	}

	/**
	 * Throws IndexOutOfBoundsException when no drag is in progress.
	 */
	public Card firstCard()
	{
		return this.draggedCards.get(0);
	}

	public int cardCount()
	{
		return this.draggedCards.size();
	}

	public boolean hasCards()
	{
		return !this.draggedCards.isEmpty();
	}
}
