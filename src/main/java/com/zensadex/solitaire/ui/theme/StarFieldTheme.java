/*
 * Draws four twinkling stars that each grow to a peak, shrink, then stay hidden for a while and
 * reappear at a new random spot. The stars are created on the first draw, after init has decoded
 * both star bitmaps into static fields and set the inherited width and height. On each frame a
 * star does one of three things: counts down its delay, turns from growing to shrinking, or moves
 * its scale one step.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;

public class StarFieldTheme extends ThemeAnimation {
   ArrayList<StarParticle> stars = null;
   RectF bounds = new RectF();
   /**
    * Shared across instances and decoded together, once, while starBitmap is null.
    */
   static Bitmap starBitmap;
   static Bitmap starBitmap2;
   
   @Override
   public void init(Context context, int width, int height) {
      super.init(context, width, height);
      if (starBitmap == null) {
         starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_star);
         starBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_star2);
      }
   }
   
   class StarParticle {
      int x, y;
      /**
       * Delay still to wait before the star shows again; -1 or 0 means no wait.
       */
      int delay = -1;
      int size = 40;
      int rotation;
      
      double maxScale;
      double scale;
      double minScale;
      double scaleStep = 0;
      boolean growing = true;
      int lifetime;
      
      public StarParticle() {
         reset();
      }
      
      public void reset() {
         x = random.nextInt(width);
         // Stars appear only in the top three quarters of the screen.
         y = random.nextInt(3 * height / 4);
         rotation = random.nextInt(30);
         // Half the stars are not rotated at all.
         if (random.nextBoolean())
            rotation = 0;
         
         maxScale = random.nextFloat() / 10.0f + 1.4;
         minScale = .1;
         lifetime = random.nextInt(200) + 400;
         // Scale starts anywhere between minScale and maxScale; lifetime / 80 is integer division,
         // so lifetime 500 gives 6 steps, and a maxScale of 1.45 gives a step of 0.225.
         scale = random.nextFloat() * (maxScale - minScale) + minScale;
         // lifetime is split into steps of 80
         scaleStep = (maxScale - minScale) / (lifetime / 80); 
         
         growing = true;
         delay = -1;
      }
      
      public void draw(Canvas canvas) {
         // The delay drops by 80 per frame, so a wait of 1000 to 1999 lasts 13 to 25 frames.
         if (delay > 0) {
            delay -= 80;
            return;
         }

         // At the peak the star turns to shrinking and drops one step at once, so it is never
         // drawn above maxScale.
         if (scale >= maxScale && growing) {
            growing = false;
            scale = maxScale - scaleStep;
         } else if (scale <= minScale && !growing) {
            // reset sets delay to -1, so the new delay has to be set after it.
            reset();
            delay = random.nextInt(1000) + 1000;
            return;
         }

         // Drawn size is 40 times scale pixels, centred on (x, y); scale 1.5 gives a 60-pixel
         // square.
         int tsize = (int)(size * scale);
         bounds.set(x - tsize / 2, y - tsize/2, x + tsize/2, y + tsize/2);
         // The star turns about its own centre. save/restore keeps the rotation from reaching
         // other stars.
         if (rotation > 0) {
            canvas.save();
            canvas.rotate(rotation, x, y);
         }
         // The bitmap is picked again on each frame, so the star flickers between the two images.
         canvas.drawBitmap(random.nextBoolean() ? starBitmap : starBitmap2, null, bounds, null);
         if (rotation > 0)
            canvas.restore();
         
         if (growing) {
            scale += scaleStep;
         } else {
            scale -= scaleStep;
         }
      }
   }
   
   @Override
   public void reset() {
   }
   
   @Override
   public void draw(Canvas canvas) {
      if (stars == null) {
         stars = new ArrayList<>();
         for (int i = 0; i < 4; i++) {
            stars.add(new StarParticle());
         }
      }
      
      for (int i = 0; i < stars.size(); i++)
         stars.get(i).draw(canvas);
   }
}
