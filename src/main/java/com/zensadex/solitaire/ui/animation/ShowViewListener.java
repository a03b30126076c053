/*
 * Makes the activity's auto-complete button visible as soon as the animation this listener watches
 * starts; end and repeat do nothing.
 */
package com.zensadex.solitaire.ui.animation;

import android.view.View;
import android.view.animation.Animation;

class ShowViewListener implements Animation.AnimationListener {
 final AnimationController owner;
 ShowViewListener(AnimationController o) { owner = o; }
 public void onAnimationStart(Animation a) { owner.activity.autoCompleteButton.setVisibility(View.VISIBLE); }
 public void onAnimationEnd(Animation a) {}
 public void onAnimationRepeat(Animation a) {} }
