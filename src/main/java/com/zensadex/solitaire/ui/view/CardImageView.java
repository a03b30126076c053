/*
 * Image view for a card or a stack that tracks whether it is animating and holds a move to apply
 * when the animation ends. moveTo only stores the target; onAnimationEnd or finishMove then places
 * the view there and clears the pending flag.
 */
package com.zensadex.solitaire.ui.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CardImageView extends AppCompatImageView {
   private boolean animating;
   private boolean movePending;
   private float targetX, targetY;
   private boolean cardFlag, stackFlag;

   public enum CardViewType {
      CARD, STACK
   }

   public CardImageView(Context context, OnTouchListener mTouchListener,
                        CardViewType type, int id) {
      super(context);
      setScaleType(ImageView.ScaleType.FIT_XY);
      setOnTouchListener(mTouchListener);
      setId(id);

      switch (type) {
         case CARD:
            cardFlag = true;
            break;
         case STACK:
            stackFlag = true;
            break;
      }
   }

   @Override
   protected void onAnimationStart() {
      super.onAnimationStart();
      animating = true;
   }

   /**
    * Used for animations run outside the view's own Animation callbacks; finishMove ends them.
    */
   public void startAnimating() {
      animating = true;
   }

   public void finishMove(boolean cancelled) {
      animating = false;
      if (movePending) {
         movePending = false;
         // A cancelled move discards the stored target and leaves the view where it is.
         if (!cancelled) {
            // Clearing the animation first keeps its transform from being applied on top of the
            // new position.
            clearAnimation();
            setX(targetX);
            setY(targetY);
         }
      }
   }

   @Override
   protected void onAnimationEnd() {
      super.onAnimationEnd();
      animating = false;
      if (movePending) {
         movePending = false;
         clearAnimation();
         setX(targetX);
         setY(targetY);
      }
   }

   public void moveTo(float x, float y) {
      movePending = true;
      targetX = x;
      targetY = y;
   }

   public void cancelAnimation() {
      animating = false;
      clearAnimation();
   }

   public boolean isAnimating() {
      return animating;
   }

   public boolean isCard() {
      return cardFlag;
   }
}
