/*
 * Image view forced to be square, with a side equal to its measured width; it can draw a corner
 * bitmap over its lower right area.
 */
package com.zensadex.solitaire.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
   Bitmap cornerBitmap;
   Paint cornerPaint;
   
	public SquareImageView(Context context, AttributeSet attrs) {
		super (context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// The width spec is reused for the height, so the final size is square even if the parent
		// offered a different height.
		heightMeasureSpec = widthMeasureSpec;
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
      if (cornerBitmap != null) {
         if (cornerPaint == null)
            cornerPaint = new Paint();
         
         // The corner bitmap is stretched into the box from 60% to 90% of each side, in integer
         // maths; a 200-pixel view gets the box from 120 to 180.
         canvas.drawBitmap(cornerBitmap, new Rect(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight()), 
               new RectF(6 * canvas.getWidth() / 10, 6 * canvas.getHeight() / 10, 
                     9 * canvas.getWidth() / 10, 9 * canvas.getHeight() / 10), cornerPaint);
      }
	}
	
	public void setCornerBitmap(Bitmap bitmap) {
	   this.cornerBitmap = bitmap;
	   // postInvalidate schedules a redraw and can be called off the UI thread; passing null
	   // removes the corner image on the next draw.
	   postInvalidate();
	}
}
