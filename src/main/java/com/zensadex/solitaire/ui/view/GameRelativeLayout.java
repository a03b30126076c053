/*
 * Root layout that blocks all touch input while the game's wobble or magic animations run.
 */
package com.zensadex.solitaire.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zensadex.solitaire.AppRegistry;

public class GameRelativeLayout extends RelativeLayout {

   public GameRelativeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Touches pass through normally until the animations object exists.
      if (AppRegistry.animations != null) {
         // Returning true marks the event as handled, so no child view receives it.
         if (AppRegistry.animations.isWobbling() || AppRegistry.animations.magicPlaying)
            return true;
      }
      return super.dispatchTouchEvent(ev);
   }
}
