/*
 * Removes a temporary image view from the animation container once its view animation ends. The
 * animation is cleared first, so the view is detached with nothing still attached to it.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.animation.Animation;
import android.widget.ImageView;

class RemoveViewListener implements Animation.AnimationListener {
 final AnimationController owner; final ImageView view;
 RemoveViewListener(AnimationController o, ImageView v) { owner = o; view = v; }
 public void onAnimationStart(Animation a) {}
 public void onAnimationRepeat(Animation a) {}
 public void onAnimationEnd(Animation a) { view.clearAnimation(); owner.activity.animationContainer.removeView(view); } }
