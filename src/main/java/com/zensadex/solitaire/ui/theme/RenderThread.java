package com.zensadex.solitaire.ui.theme;

import android.graphics.Canvas;

import java.util.Iterator;

/**
 * Draws one frame about every 80 ms, roughly 12.5 per second, until the view is detached.
 */
class RenderThread extends Thread {
	final GameBackground owner;

	RenderThread(GameBackground view) {
		owner = view;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!owner.stopped) {
			try {
				long timingDrawTime = System.currentTimeMillis();
				// The whole frame holds the owner's lock, so SurfaceCallback cannot clear the
				// holder between lock and post.
				synchronized (owner) {
					// No canvas while the surface is not valid: nothing is drawn or posted.
					Canvas canvas = owner.holder != null ? owner.holder.lockCanvas() : null;
					if (canvas != null) {
						try {
							if (owner.background != null)
								canvas.drawBitmap(owner.background, owner.srcRect, owner.dstRect, null);
							else
								owner.setColorBackgroundColor(canvas);
				
							synchronized (owner.animations) {
								for (int i=0; i<owner.animations.size(); i++) {
									owner.animations.get(i).draw(canvas);
								}
							}
							synchronized (owner.stars) {
								for (Iterator<StarBurst> it = owner.stars.iterator(); it.hasNext();) {
									StarBurst s = it.next();
									s.draw(canvas);
									// Removing through the iterator avoids a
									// ConcurrentModificationException.
									if (s.isFinished())
										it.remove();
								}
							}
							
						} catch (Exception err) {
							err.printStackTrace();
						}
						// Drawing errors are caught above, so the canvas is always posted back.
						owner.holder.unlockCanvasAndPost(canvas);
					}
				}
				
				// keep one frame about every 80 ms
				try {
					long curTime = System.currentTimeMillis();
					long elapsed = (curTime - timingDrawTime);
					// Sleeps only the rest of the 80 ms. Frames that take longer run back to back.
					if (80>elapsed)
						sleep(80-elapsed);
				} catch (Exception err) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
