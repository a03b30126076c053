/*
 * Plays an array of view animations on the magic wand one after another, using a counter in a
 * one-element array shared with the caller.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.animation.Animation;

class AnimationSequenceListener implements Animation.AnimationListener {
    AnimationSequenceListener(final AnimationController c, int[] i, Animation[] a) {
        controller = c;
        index = i;
        chain = a;
    }

    final AnimationController controller;
    final int[] index;
    final Animation[] chain;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each end clears the wand's animation, advances the counter and starts the next entry
        // until the array runs out.
        controller.activity.magicWandView.clearAnimation();
        index[0]++;
        if (index[0] < chain.length) {
            controller.activity.magicWandView.startAnimation(chain[index[0]]);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
