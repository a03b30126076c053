/*
 * Calls invalidate on its GameBackground each time it is run.
 */
package com.zensadex.solitaire.ui.theme;

class RedrawTask	implements Runnable {
	final GameBackground owner;

	RedrawTask(GameBackground owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.invalidate();
	}
}
