package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.sound.SoundEffects;

import java.util.ArrayList;

public class CardDragger
{
	private ArrayList<Card> draggedCards;
	private boolean moved;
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

	/**
	 * Takes the card and every card above it, saving positions so cancelDrag can restore them. The
	 * list is not cleared first.
	 */
	public void startStackDrag(Card card, float n, float n2)
	{
		this.offsetX = n;
		this.offsetY = n2;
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

	/**
	 * Needs at least one dragged card. The source pile is read before the move so its newly
	 * exposed top card can be flipped.
	 */
	public void drop(Pile pile)
	{
		AppRegistry.autoComplete.hideHint();
		if (pile.getId() > 6 && pile.getId() <= 10) {
			AppRegistry.soundEffects.play(SoundEffects.SoundEffect.CARD_UP);
		}
		else {
			AppRegistry.soundEffects.play(SoundEffects.SoundEffect.CARD_SET);
		}
		final Pile pile2 = this.draggedCards.get(0).getPile();
		AppRegistry.moveCards(this.draggedCards, pile);
		// Flips only a face-down top card of a tableau pile.
		if (pile2.size() > 0 && pile2.getId() <= AppRegistry.game.getLastTableauIndex() && !pile2.topCard().isFaceUp()) {
			pile2.topCard().flipOrMove();
		}
		this.draggedCards.clear();
		AppRegistry.dealer.markMoved();
		AppRegistry.gameTimer.start();
	}

	public void moveDrag(float n, float n2)
	{
		for (Card card : this.draggedCards) {
			// Each card sits half a stackOffset lower per position in the drag.
			card.placeAt(n - this.offsetX, n2 - this.offsetY + this.draggedCards.indexOf(card) * Pile.stackOffset / 2.0f);
		}
	}

	/**
	 * Once the pointer moves over a quarter card width or height from the grab point, moved stays
	 * true until the next drag starts.
	 */
	public boolean isTouching(float n, float n2)
	{
		return this.moved || this.checkTouch(n, n2);
	}

	private boolean checkTouch(float n, float n2)
	{
		if (Math.abs(this.draggedCards.get(0).getX() + this.offsetX - n) > Card.cardWidth / 4 || Math.abs(this.draggedCards.get(0).getY() + this.offsetY - n2) > Card.cardHeight / 4) {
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
	 * An empty drag also counts as single.
	 */
	public boolean isSingle()
	{
		return this.cardCount() < 2;
	}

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
