/*
 * Shows the won dialog on the dealer's activity once score popups have cleared.
 */
package com.zensadex.solitaire.dealer;

class RefreshPilesRunnable implements Runnable {
	final DelayedRefreshRunnable owner;

	RefreshPilesRunnable(DelayedRefreshRunnable owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.dealer.activity.showWonDialog();
	}
}
