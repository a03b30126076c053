/*
 * Animates ten bubble sprites that rise and fade, each respawning at a random spot once it has
 * faded out or risen above the top edge. init decodes three bitmaps and a Paint once into statics
 * shared by all instances, then builds the bubbles; draw does nothing before that.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.Random;

public class BubbleAnimation extends ThemeAnimation {
	
	public double speed			= 0.1541;
	
	public boolean gentle		= true;
	
	static Bitmap bubbleBlue	= null;
	static Bitmap bubbleWhite	= null;
	static Bitmap bubbleRed		= null;
	
	static Paint paint			= null;
	
	ArrayList<Bubble> bubbles 	= null;
	
	public void setGentle(boolean gentle){
		this.gentle = gentle;
		// Bubbles already placed keep their size until their next reset.
		speed = gentle ? 0.1541 : 0.9541;
	}
	
	@Override
	void draw(Canvas canvas) {
		if (bubbles == null)
			return;
		for (int i=0; i<bubbles.size(); i++) {
			if(bubbles.get(i).draw(canvas))
				bubbles.get(i).reset();
		}
	}

	@Override
	public void init(Context context, int width, int height) {
		super.init(context, width, height);
		
		if (bubbleBlue == null) {
			bubbleBlue = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_bubble_blue);
			bubbleRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_bubble_red);
			bubbleWhite = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_bubble_white);
			paint		= new Paint();
		}
		
		if (bubbles == null) {
			bubbles = new ArrayList<Bubble>();
			for (int i=0; i<10; i++) {
				bubbles.add(new Bubble());
			}
		}
	}
	
	class Bubble {
		int x, y;
		float radius, targetRadius;
		float growth;
		int alpha, fadeStep;
		Bitmap bitmap;
		RectF bounds = new RectF();
		
		public Bubble() {
			reset();
		}

		public void reset() {
			// x,y
			Random r = new Random();
			// The inner max avoids nextInt(0) while the size is still zero.
			x = Math.max(1, r.nextInt(Math.max(1, width)));
			y = Math.max(1, r.nextInt(Math.max(1, height)));

			// Fast bubbles start at 8..11 and grow 0.2 per frame up to 20..29; gentle ones keep
			// one size of 40..59.
			if (gentle) {
				radius = targetRadius = r.nextInt(20) + 40;
			} else {
				radius = r.nextInt(4) + 8;
				targetRadius = r.nextInt(10) + 20;
				if (targetRadius < radius)
					targetRadius = radius + 1;
			}
			growth = 0.2f;

			// fading
			int frames = (r.nextInt(1000) + 2000) / 80;
			// 2500 ms gives 31 frames and fadeStep 8, so the bubble is drawn 32 times before alpha
			// reaches -1.
			fadeStep = 255 / frames;
			alpha = 255;
			
			// bitmap
			int idx = r.nextInt(3);
			if (idx == 0)
				bitmap = bubbleWhite;
			else if (idx == 1)
				bitmap = bubbleBlue;
			else
				bitmap = bubbleRed;
		}

		/**
		 * The rise grows with radius squared: gentle speed at radius 40 subtracts 19.72, so y 500
		 * becomes 480 after the int cast. Returning true tells the caller to reset the bubble.
		 */
		public boolean draw(Canvas canvas) {
			if (alpha <= 0 || y < (0 - radius)) {
				return true;
			}
			
			// 绘制位置
			bounds.set(x-radius, y-radius, x+radius, y+radius);
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, null, bounds, paint);

			// 纵向上升，按每帧 80 毫秒计
			y -= speed * radius * radius * 80.0 / 1000.0;
			// 渐进大小
			if (radius<targetRadius)
				radius += growth;
			alpha -= fadeStep;
			return false;
		}
	}
}
