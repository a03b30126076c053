/*
 * Shows 30 star sprites scattered near a point, drifting away from it and fading within a few
 * frames. start sets origin and spread before creating or resetting particles, since
 * Particle.reset reads them. init decodes the bitmap into a static shared by all bursts; draw
 * needs it and does nothing before start.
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
import java.util.List;

public class StarBurst extends ThemeAnimation {
	
	int originX, originY;
	int spreadWidth, spreadHeight;
	
	static Bitmap starBitmap	= null;
	Matrix matrix				= new Matrix();
	Paint paint					= new Paint();
	
	List<Particle> particles	= null;

	@Override
	public void init(Context context, int width, int height) {
		super.init(context, width, height);
		if (starBitmap == null)
			starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.animation_star);
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
	}

	@Override
	void draw(Canvas canvas) {
		for (int i=0; particles!=null && i<30; i++) {
			particles.get(i).draw(canvas);
		}
	}

	@Override
	void reset() {
		super.reset();
	}
	
	public int getOriginX() {
		return originX;
	}

	public void start(int originX, int originY, int spreadWidth, int spreadHeight) {
		this.originX = originX;
		this.originY = originY;
		this.spreadWidth = spreadWidth;
		this.spreadHeight = spreadHeight;
		
		if (particles == null) {
			particles = new ArrayList<Particle>();
			for (int i=0; i<30; i++) {
				particles.add(new Particle());
			}
		} else {
			for (int i=0; i<30; i++) {
				particles.get(i).reset();
			}
		}
	}

	public boolean isFinished() {
		boolean finished = true;
		for (int i=0; particles!=null && i<particles.size(); i++) {
			if (!particles.get(i).isDead()) {
				finished = false;
				break;
			}
		}
		return finished;
	}
	
	class Particle {
		public double x, y;
		double velX ,velY;
		int rotation, alpha;
		float scale;
		int life;
		int fadeStep;
		
		public Particle() {
			alpha = 255;
			fadeStep = 0;
			reset();
		}
		
		public void reset() {
			// 在原点周围的范围内随机取位置
			x = originX + (random.nextBoolean() ? random.nextInt(spreadWidth*2/3) : 0-random.nextInt(spreadWidth*2/3));
			y = originY + (random.nextBoolean() ? random.nextInt(spreadHeight*2/3) : 0-random.nextInt(spreadHeight*2/3));
			// 旋转
			rotation = 0;
			// 大小
			scale = 0.4f + random.nextFloat()*4.0f/10.0f;
			// 存活时间
			life = 200 + random.nextInt(200);
			// 速度
			int speed = 1 + random.nextInt(1);
			// Speed is always 1, so velocity is a unit vector at the offset's angle: offset (30,
			// -40) gives 53.13 degrees, velX 0.6 and velY 0.8, then velY is flipped below to -0.8
			// so the star moves away from the origin.
			if (x != originX) {
				double degree = Math.abs(Math.atan(Math.abs(y - originY) / Math.abs(x - originX)));
				velX = speed * Math.cos(degree);
				velY = speed * Math.sin(degree);
			} else { // 正上方或正下方
				velX = 0;
				velY = speed;
			}
			
			if ((x < originX && velX > 0) || (x > originX && velX < 0))
				velX = 0 - velX;
			if ((y < originY && velY > 0) || (y > originY && velY < 0))
				velY = 0 - velY;
			
			// life 200..399 gives 2..4 frames and fadeStep 127, 85 or 63, so a particle is drawn
			// 3, 3 or 5 times before alpha reaches zero or below.
			int frames = life / 80;
			fadeStep = 255 / frames;
			alpha = 255;
		}
		
		public boolean isDead() {
			return alpha <= 0;
		}
		
		public void draw(Canvas canvas) {
			if (alpha <= 0)
				return;
			
			// Pre-operations apply in reverse: the bitmap is moved so its centre sits on (x, y),
			// then scaled about that point, so it stays centred at any scale.
			matrix.reset();
			if (rotation > 0)
				matrix.preRotate(rotation, (int)x, (int)y);
			matrix.preScale(scale, scale, (int)x, (int)y);
			matrix.preTranslate((int)x - starBitmap.getWidth()/2, (int)y - starBitmap.getHeight()/2);
			paint.setAlpha(alpha);
			canvas.drawBitmap(starBitmap, matrix, paint);
			
			y += velY;
			x += velX;
			alpha -= fadeStep;
		}
	}
}
