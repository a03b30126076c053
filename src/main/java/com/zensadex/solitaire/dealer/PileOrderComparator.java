package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.cards.Card;

import java.util.Comparator;
import java.util.List;

/**
 * Orders cards in reverse of their position in the list; equal positions give 0. Ids not in the list
 * get -1 and sort last.
 */
class PileOrderComparator implements Comparator {
	final Dealer dealer;
	final List order;

	PileOrderComparator(Dealer dealer, List order) {
		this.dealer=dealer;
		this.order=order;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((Card)lhs, (Card)rhs);
	}
	
	public int compareByOrder(Card a, Card b) {
		int idxa=order.indexOf(a.getCardIndex());
		int idxb=order.indexOf(b.getCardIndex());
		if (idxa < idxb) {
			return 1;
		} else if (idxa > idxb) {
			return -1;
		}
		return 0;
	}
}
