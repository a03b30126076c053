/*
 * Runnable that has Card load its back bitmap through the static Card.loadBackBitmap.
 */
package com.zensadex.solitaire;

import com.zensadex.solitaire.cards.Card;

class GameStartTask implements Runnable {
    final CardBackImageTask owner;

    GameStartTask(CardBackImageTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        Card.loadBackBitmap();
    }
}
