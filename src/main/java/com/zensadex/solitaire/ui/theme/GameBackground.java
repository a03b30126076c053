/*
 * Paints the game backdrop on a transparent SurfaceView: a theme bitmap cropped to the view's
 * aspect ratio, or a colour when no bitmap is loaded, with theme animations and star bursts drawn
 * over it. The constructor starts RenderThread, which draws once SurfaceCallback supplies the
 * holder and holds this view's lock while drawing, so the synchronized size and bitmap methods
 * never change the bitmap or rectangles mid-frame. reloadTheme reaches applyTheme, which swaps
 * animations and reloads the bitmap; onSizeChanged re-crops and resizes.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameBackground extends SurfaceView {

	Bitmap background			= null;
	Rect srcRect				= new Rect();
	RectF dstRect				= new RectF();

	int width, height;
	SurfaceHolder holder;
	
	Runnable redrawTask	= new RedrawTask(this);
	
	Canvas				canvas				= null;
	List<ThemeAnimation>animations			= new ArrayList<ThemeAnimation>();
	ArrayList<StarBurst> stars				= new ArrayList<StarBurst>();
	
	// set once the view leaves its window; ends the RenderThread
	volatile boolean stopped = false;

	// 0 means no theme has been applied yet
	private int theme						= 0;
	/**
	 * Ids 1..9 map to bundled bitmaps; the keys decide which stored ids initSurface keeps, and
	 * loadBackground uses id 9's image for unknown ids.
	 */
	public static HashMap<Integer,Integer> themeResources;
	
	static {
		themeResources = new HashMap<Integer, Integer>();
		themeResources.put(1, R.drawable.bg_00);
		themeResources.put(2, R.drawable.bg_01);
		themeResources.put(3, R.drawable.bg_02);
		themeResources.put(4, R.drawable.bg_03);
		themeResources.put(5, R.drawable.bg_04);
		themeResources.put(6, R.drawable.bg_05);
		themeResources.put(7, R.drawable.bg_06);
		themeResources.put(8, R.drawable.bg_07);
		themeResources.put(9, R.drawable.bg_08);
	}
	
	public GameBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
	}

	// drawing is done by RenderThread on the surface
	@Override
	protected void onDraw(Canvas canvas) {
	}
	
	/**
	 * Mode 1 draws one of six colour drawables, picked by index 1..6, across dstRect; any other
	 * index draws nothing. Other modes fill with a plain colour.
	 */
	final void setColorBackgroundColor(Canvas canvas) {
		if (AppRegistry.gameView.getBackgroundMode() == 1) {
			Drawable drawable = null;
			switch(AppRegistry.gameView.getBackgroundColorIndex())	{
				case 1:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_blue);
					break;
				case 2:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_green);
					break;
				case 3:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_red);
					break;
				case 4:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_yellow);
					break;
				case 5:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_orange);
					break;
				case 6:
					drawable = getContext().getResources().getDrawable(R.drawable.background_color_purple);
					break;
			}
			if (drawable != null) {
				drawable.setBounds((int)dstRect.left, (int)dstRect.top, (int)dstRect.right, (int)dstRect.bottom);
				drawable.draw(canvas);
			}
		} else {
			canvas.drawColor(AppRegistry.gameView.getBackgroundColor());
		}
	}
	
	public void reloadCurrentTheme() {
		reloadTheme(false);
	}
	
	public void reloadTheme(boolean random) {
		// clearing the current theme forces applyTheme to rebuild everything
		if (random)
			theme = 0;
		applyTheme(AppRegistry.gameView.getThemeId());
	}

	@Override
	protected synchronized void onSizeChanged(int newWidth, int newHeight, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		// Only a real size change re-decodes and re-crops the bitmap; repeated layouts at the same
		// size do no work.
		if (newWidth != width || newHeight != height) {
			width = newWidth;
			height = newHeight;
			dstRect.set(0, 0, newWidth, newHeight);
			loadBackground();
			
			// Animations built while the size was still zero get the real one here.
			for (ThemeAnimation a: animations) {
				a.setSize(width, height);
			}
		}
	}
	
	/**
	 * Decodes the current theme's bitmap and sets srcRect; while the view has no size the crop
	 * waits for onSizeChanged, which calls this again.
	 */
	private synchronized void loadBackground() {
		
		if (theme == 0)
			return;
		
		// 99999 is the user's own background image file
		if (theme == 99999) {
			// If decoding yields null, RenderThread draws the colour background instead.
			background = BitmapFactory.decodeFile(PrefKeys.bgImagePath);
		} else {
			if (themeResources.containsKey(theme))
				background = BitmapFactory.decodeResource(getContext().getResources(), themeResources.get(theme));
			else
				background = BitmapFactory.decodeResource(getContext().getResources(), themeResources.get(9));
		}
			
		// crop the centre of the bitmap to the view's aspect ratio
		if (background != null && width > 0 && height > 0) {
			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();
			float bmpRatio = (float) bgWidth * 1.0f / (float) bgHeight;
			float screenRatio = 1.0f * width / height;
			
			// A 1600x1000 bitmap (1.6) in a 2000x1000 view (2.0) is relatively too tall, keeping
			// 800 rows as srcRect (0,100,1600,900); a 1000x1600 bitmap in a 1000x2000 view keeps
			// 800 columns, (100,0,900,1600).
			if (bmpRatio < screenRatio) {
				int cropHeight = (int) ((float) bgWidth / screenRatio);
				srcRect.set(0, (bgHeight-cropHeight)/2, bgWidth, (bgHeight+cropHeight)/2);
			} else {
				int cropWidth = (int)((float) bgHeight * screenRatio);
				srcRect.set((bgWidth-cropWidth)/2, 0, (bgWidth+cropWidth)/2, bgHeight);
			}
		}
	}

	/**
	 * Re-applying the current id does nothing. Otherwise old animations are reset and dropped, the
	 * bitmap is reloaded, and ids 1..5 get new animations sized to the current view; other ids,
	 * 99999 included, show only the bitmap.
	 */
	private void applyTheme(int newTheme) {
		if (theme == newTheme)
			return;
			
		if (theme != newTheme && animations!=null) {
			for (ThemeAnimation a: animations) {
				a.reset();
			}
			animations.clear();
		}
		
		theme = newTheme;
		loadBackground();
		
		// RenderThread draws the list in order, so the star field lands over the shooting star.
		if (newTheme == 1) {
			ThemeAnimation animation = new ShootingStar();
			animation.init(getContext(), width, height);
			animations.add(animation);
			animation = new StarFieldTheme();
			animation.init(getContext(), width, height);
			animations.add(animation);
		} else if (newTheme == 2) {
			BubbleAnimation animation = new BubbleAnimation();
			animation.init(getContext(), width, height);
			animation.setGentle(true);
			animations.add(animation);
		} else if (newTheme == 3) {
			SeasonalParticleTheme animation = new SeasonalParticleTheme(newTheme);
			animation.init(getContext(), width, height);
			animations.add(animation);
		} else if (theme == 4) {
			SeasonalParticleTheme animation = new SeasonalParticleTheme(newTheme);
			animation.init(getContext(), width, height);
			animations.add(animation);
		} else if (theme == 5) {
			SeasonalParticleTheme animation = new SeasonalParticleTheme(newTheme);
			animation.init(getContext(), width, height);
			animations.add(animation);
		}
	}
	
	/**
	 * Bursts are matched on originX alone: one already at centerX restarts with the new centre and
	 * spread instead of a second being added. Others stay listed until RenderThread drops them
	 * when finished; both sides lock stars.
	 */
	public void spawnStars(int centerX, int centerY, int deviationX, int deviationY) {
		synchronized (stars) {
			StarBurst burst = null;
			for (StarBurst sb : stars) {
				if (sb.getOriginX() == centerX) {
					burst = sb;
					break;
				}
			}
			if (burst == null) {
				burst = new StarBurst();
				burst.init(getContext(), width, height);
				burst.start(centerX, centerY, deviationX, deviationY);
				stars.add(burst);
			} else {
				burst.start(centerX, centerY, deviationX, deviationY);
			}
		}
	}
	
	/**
	 * Any stored id that is not a key of themeResources is reset to the default before drawing
	 * starts, except 99999 while the user's image file exists.
	 */
	private void initSurface() {
		int theme = AppRegistry.gameView.getThemeId();
		if (!themeResources.containsKey(theme) && !(theme == 99999 && new java.io.File(PrefKeys.bgImagePath).exists()))
			AppRegistry.gameView.setThemeId(1);
		// RenderThread starts here, before any surface exists, and draws nothing until this
		// callback supplies the holder.
		getHolder().addCallback(new SurfaceCallback(this));
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		new RenderThread(this).start();
	}
}
