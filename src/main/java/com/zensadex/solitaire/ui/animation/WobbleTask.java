/*
 * Shakes a card sideways around its saved x, reposting itself on the animation container each run.
 * Once 250 ms have passed since startTime, it restores x and clears the controller's wobbling
 * flag.
 */
package com.zensadex.solitaire.ui.animation;

import com.zensadex.solitaire.cards.Card;

class WobbleTask implements Runnable {
    WobbleTask(AnimationController controller, Card card, float oldX, long startTime) {
        this.controller = controller;
        this.card = card;
        this.oldX = oldX;
        this.startTime = startTime;
        right = true;
        offset = 0;
    }

    final AnimationController controller;
    final Card card;
    final float oldX;
    final long startTime;
    boolean right;
    int offset;

    @Override
    public void run() {
        if (right) {
            offset += 10;
        } else {
            offset -= 10;
        }
        // Offsets run 10, 20, then back 10, 0, −10, −20, then up again, so the card swings between
        // oldX − 20 and oldX + 20.
        if (offset > 10) {
            right = false;
        } else if (offset < -10) {
            right = true;
        }
        card.setX(oldX + offset);

        if ((System.currentTimeMillis() - startTime) >= 250) {
            card.setX(oldX);
            controller.wobbling = false;
        } else {
            controller.activity.animationContainer.post(this);
        }
    }
}
