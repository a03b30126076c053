package com.zensadex.solitaire.cards;

import com.zensadex.solitaire.AppRegistry;

/**
 * Holds indices, not references. getCard and getPile read AppRegistry.cards and AppRegistry.stacks
 * at call time.
 */
public class CardLocation {

	private int cardIndex, pileIndex;
	
	public CardLocation(Card card, Pile pile) {

		cardIndex = card.getCardIndex();
		pileIndex = pile.getId();
	}

	public int getPileIndex() {

		return pileIndex;
	}
	
	public Card getCard() {

		return AppRegistry.cards[cardIndex];
	}

	public Pile getPile() {

		return AppRegistry.stacks[pileIndex];
	}
	
}
