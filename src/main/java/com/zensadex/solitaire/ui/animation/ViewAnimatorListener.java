/*
 * Wraps a card image view's animator: the view is marked as animating at start, and finishMove is
 * called with false on end or true on cancel. Android calls onAnimationEnd after
 * onAnimationCancel, so a cancelled move reaches finishMove twice, first with true.
 */
package com.zensadex.solitaire.ui.animation;

import android.animation.Animator;

import com.zensadex.solitaire.ui.view.CardImageView;

class ViewAnimatorListener implements Animator.AnimatorListener {
 final AnimationController owner; final CardImageView view;
 ViewAnimatorListener(AnimationController o, CardImageView v) { owner = o; view = v; }
 public void onAnimationStart(Animator a) { view.startAnimating(); }
 public void onAnimationEnd(Animator a) { view.finishMove(false); }
 public void onAnimationCancel(Animator a) { view.finishMove(true); }
 public void onAnimationRepeat(Animator a) {} }
