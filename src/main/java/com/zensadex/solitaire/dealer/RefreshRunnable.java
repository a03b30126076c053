/*
 * Shows the won dialog, used when the end animation is disabled.
 */
package com.zensadex.solitaire.dealer;

class RefreshRunnable implements Runnable {
	final Dealer dealer;

	RefreshRunnable(Dealer dealer) {
		this.dealer=dealer;
	}

	@Override
	public void run() {
		dealer.activity.showWonDialog();
	}
}
