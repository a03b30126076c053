/*
 * Run by finishGame's card path animation; clears score popups, then shows the won dialog through
 * RefreshPilesRunnable.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.AppRegistry;

class DelayedRefreshRunnable implements Runnable {
	final Dealer dealer;

	DelayedRefreshRunnable(Dealer dealer) {
		this.dealer=dealer;
	}

	@Override
	public void run() {
		AppRegistry.animations.clearScorePopupsThen(new RefreshPilesRunnable(this));
	}
}
