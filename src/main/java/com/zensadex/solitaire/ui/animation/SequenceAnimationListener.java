/*
 * Plays an array of view animations in order on one image view, using a one-element array as a
 * step counter that is shared with whoever started the first animation. Each end moves the step on
 * and starts the next animation. After the last one, the view is removed, the end action runs and
 * the controller's magicPlaying flag is cleared.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.animation.Animation;
import android.widget.ImageView;

class SequenceAnimationListener implements Animation.AnimationListener {
 final AnimationController owner; final ImageView view; final int[] step; final Animation[] animations; final Runnable endAction;
 SequenceAnimationListener(AnimationController o, ImageView v, int[] s, Animation[] a, Runnable e) { owner = o; view = v; step = s; animations = a; endAction = e; }
 public void onAnimationStart(Animation a) {} public void onAnimationRepeat(Animation a) {}
 /**
  * step[0] must hold the index of the animation that just ended: with 3 animations, ends at steps
  * 0 and 1 start animations 1 and 2, and the third end moves step to 3 and finishes.
  */
 public void onAnimationEnd(Animation a) { view.clearAnimation(); step[0]++;
  if (step[0] < animations.length) view.startAnimation(animations[step[0]]);
  else { owner.activity.animationContainer.removeView(view); if (endAction != null) endAction.run(); owner.magicPlaying = false; } } }
