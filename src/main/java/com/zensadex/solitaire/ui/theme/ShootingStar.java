/*
 * Draws a single shooting star: a Streak whose head advances each frame with twenty fading tail
 * segments, re-aimed from a random edge after a random pause once done. init builds the shared
 * static Paint once and a new streak, so it must precede draw.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ShootingStar extends ThemeAnimation {

	public static Paint paint = null;
	
	Streak streak 	= null;
	long delay		= 0;

	/**
	 * A finished streak waits: a pause of 510 becomes 490 on its first frame and drops below zero
	 * on the 26th, which resets the streak.
	 */
	@Override
	public void draw(Canvas canvas) {
		streak.draw(canvas);
		if (streak.finished) {
			if (delay == 0)
				delay = random.nextInt(1000);
			delay -= 20;
			if (delay < 0) {
				delay = 0;
				streak.reset();
			}
		}
	}

	@Override
	public void init(Context context, int width, int height) {
		super.init(context, width, height);
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3);
			paint.setStrokeJoin(Paint.Join.ROUND);
		}
		streak = new Streak();
	}

	class Streak {
		public int startX						= 100;
		public int startY						= 100;
		public double stepLength;
		public double slope						= 0.3f;
		public double stepX						= 10;
		public int length						= 40;
		public int age							= 0;
		public boolean finished					= false;
		public int strokeWidth					= 2;

		public Streak() {
			reset();
		}

		public void reset() {
			// 速度
			int speed = random.nextInt(80) + 160;
			// 长度
			length = 40;
			if (length < 3)
				length = 3;
			// 线宽
			strokeWidth = random.nextInt(8);
			if (strokeWidth < 3)
				strokeWidth = 3;
			// 位置
			int side = random.nextInt(4);
			// 起始和终点
			startX = random.nextInt(width>0?width:960);
			startY = random.nextInt(height>0?height/3:640);
			if (side == 0) { // left side
				startX = 0;
			} else if (side == 1) { // right side
				startX = width;
			} else if (side == 2 || side == 3) { // top
				startY = 0;
			}
			// 角度
			int degree = random.nextInt(50);
			// Angles run 10..49 degrees, and 45..49 for starts on the top edge, so top streaks
			// fall steeply.
			if (degree < 10)
				degree = 10;
			if ((side == 2 || side == 3) && degree < 45)
				degree = 45;
			slope = (float)Math.tan(Math.toRadians(degree));
			stepLength = (int)(speed * Math.cos(Math.toRadians(degree)));
			// 方向
			boolean negative = (side == 1 || side == 3);
			// 总偏移
			stepX = negative ? startX : width - startX;
			// 步进
			stepX = (int) stepX / (length-2);
			// A 1080-wide view gives at most 1080/38 = 28, which is raised to 108, so the head
			// crosses in about ten frames.
			if (stepX < width/10)
				stepX = width/10;
			if (negative)
				stepX = 0 - stepX;
			// For top starts this gives slope the sign of stepX, so the head moves down the screen
			// whichever way it runs.
			if ((side == 2 || side == 3) && (stepX < 0 && slope > 0 || stepX > 0 && slope < 0))
				slope = 0 - slope;
			// 复位
			age = 0;
			finished = false;
		}

		public void draw(Canvas canvas) {

			if (finished)
				return;

			// Tail segments each span stepLength/20 behind the head, alpha falling 12 per segment
			// from 255 to 27; speed 200 at 30 degrees gives stepLength 173.
			int alpha = 255;
			double headX		= startX + age * stepX;
			double headY		= (int)(startY+slope * (headX - startX));
			double tailLength	= stepLength / 20.0;
			tailLength			= (stepX<0 ? 0-tailLength : tailLength);
			paint.setStrokeWidth(strokeWidth);
			paint.setAlpha(alpha);
			
			for (int i = 1; i <= 20; i++) {
				double lastX =  (int)(headX-tailLength);
				double lastY =  (int)(startY+slope * (lastX - startX));
				canvas.drawLine((int)headX, (int)headY, (int)lastX, (int)lastY, paint);
				headX = lastX;
				headY = lastY;
				alpha -= 12;
				paint.setAlpha(alpha);
			}
			if (++age > length + 20)
				finished = true;
			else
				finished = false;
		}
	}
}
