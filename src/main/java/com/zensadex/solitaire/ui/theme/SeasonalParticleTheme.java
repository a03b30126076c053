/*
 * Animates ten falling sprites over the screen, using snow, leaf or flower bitmaps chosen by
 * themeId. init must run first: it decodes this theme's bitmaps into static fields shared by every
 * instance, and it sets the inherited width and height that reset reads. The first draw call
 * builds the particles. Each later call moves every particle one step and resets any particle that
 * has left the screen, so the same ten objects are recycled.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;

public class SeasonalParticleTheme extends ThemeAnimation {
   // 3: snow, 4: leaves, 5: flowers
   int themeId;

   /**
    * One matrix and one paint serve every particle; drawStep resets the matrix and sets the alpha
    * before each use.
    */
   Matrix matrix = new Matrix();
   Paint paint = new Paint();
   ArrayList<SeasonalParticle> particles = null;

   /**
    * Static, so decoded images stay across instances; init decodes a theme's set only while the
    * first field of that set is null.
    */
   static Bitmap snowBitmap;
   static Bitmap leaf1Bitmap;
   static Bitmap leaf2Bitmap;
   static Bitmap leaf3Bitmap;
   static Bitmap leaf4Bitmap;
   static Bitmap flower1Bitmap;
   static Bitmap flower2Bitmap;
   
   public SeasonalParticleTheme(int themeId) {
      this.themeId = themeId;
   }
   
   class SeasonalParticle {
      Bitmap bitmap;
      int x, y;
      float size;
      int alpha = 255;
      int rotation;
      int rotationSpeed;
      float speedX;
      float speedY;
      float scale;

      public SeasonalParticle() {
         reset();
      }
      
      public void reset() {
         if (themeId == 3)
            bitmap = snowBitmap;
         else if (themeId == 4) {
            // Each of the four leaf images is equally likely.
            int n = random.nextInt(4);
            if (n == 0)
               bitmap = leaf1Bitmap;
            else if (n == 1)
               bitmap = leaf2Bitmap;
            else if (n == 2)
               bitmap = leaf3Bitmap;
            else 
               bitmap = leaf4Bitmap;
         } else if (themeId == 5) {
            if (random.nextInt(2) == 0)
               bitmap = flower1Bitmap;
            else
               bitmap = flower2Bitmap;
         }

         // Particles start anywhere across the width but only in the upper half; width must be
         // positive and height at least 2, or nextInt rejects its bound.
         x = random.nextInt(width);
         y = random.nextInt(height / 2);

         // Some different factors for different animations
         int speedBase;
         if (themeId == 3)
            speedBase = 2;
         else
            speedBase = 3;
         // For snow, nextInt(2) gives 0 or 1 and the clamp makes it 1, so flakes drift 1 pixel
         // sideways and fall 2 or 3 per frame; other themes drift 1 or 2 and fall 3 to 5.
         speedX = random.nextInt(speedBase);
         if (speedX < 1)
            speedX = 1.0f;
         speedY = speedBase + random.nextInt(speedBase);
         
         if (random.nextBoolean())
            speedX = -speedX;
         size = random.nextInt(10) + 20;
         // Scale makes the drawn width twice size whatever the bitmap's width: size 25 on a
         // 100-pixel bitmap gives scale 0.5 and a 50-pixel sprite.
         scale = (float)size * 2.0f / (float)bitmap.getWidth();
         rotationSpeed = random.nextInt(10);
         rotation = 0;
         if (themeId == 3)
            alpha = random.nextInt(170) + 85;
         else
            alpha = 255;
      }
      
      public boolean drawStep(Canvas canvas) {
         // True means the particle is past the left, right or bottom edge; the top is not tested
         // because y only grows.
         if (x <= 0 - (size * scale) || y >= height + size || x >= width + (size * scale)) {
            return true;
         }

         // The pre calls take effect in reverse order, so the bitmap is moved to (x, y) first,
         // then scaled and rotated about a pivot half a bitmap width from (x, y).
         matrix.reset();
         matrix.preRotate(rotation, x + bitmap.getWidth() / 2, y + bitmap.getWidth() / 2);
         matrix.preScale(scale, scale, x + bitmap.getWidth() / 2, y + bitmap.getWidth() / 2);
         matrix.preTranslate(x, y);

         paint.setAlpha(alpha);
         canvas.drawBitmap(bitmap, matrix, paint);

         // Position advances after drawing, so the first frame shows the start point; the compound
         // assignment narrows each float sum back to int.
         y += speedY;
         x += speedX;
         rotation += rotationSpeed;
         
         return false;
      }
   }
   
   @Override
   void draw(Canvas canvas) {
      // Built lazily so that reset sees the width, height and bitmaps that init set.
      if (particles == null) {
         particles = new ArrayList<>();
         for (int i = 0; i < 10; i++) {
            particles.add(new SeasonalParticle());
         }
      }

      // A particle found off screen is not drawn this frame and reappears from its new start on
      // the next.
      for (int i = 0; i < particles.size(); i++) {
         if (particles.get(i).drawStep(canvas))
            particles.get(i).reset();
      }
   }

   @Override
   public void init(Context context, int width, int height) {
      super.init(context, width, height);
      // The else-if chain decodes only the bitmaps of this theme's set.
      if (snowBitmap == null && themeId == 3) {
         snowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_snow);
      } else if (leaf1Bitmap == null && themeId == 4) {
         leaf1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_leaf_01);
         leaf2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_leaf_02);
         leaf3Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_leaf_03);
         leaf4Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_leaf_04);
      } else if (flower1Bitmap == null && themeId == 5) {
         flower1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_flower_01);
         flower2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_flower_02);
      }
   }
}
