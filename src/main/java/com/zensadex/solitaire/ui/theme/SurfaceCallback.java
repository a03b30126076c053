/*
 * Keeps GameBackground.holder matching the surface: set on create and change, cleared on destroy.
 * Each update holds the view's lock, which RenderThread keeps while drawing a frame, so the holder
 * never changes mid-frame.
 */
package com.zensadex.solitaire.ui.theme;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
	final GameBackground owner;

	SurfaceCallback(GameBackground owner) {
		this.owner = owner;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (owner) {
			owner.holder = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (owner) {
			owner.holder = holder;
			owner.holder.setFormat(PixelFormat.TRANSPARENT);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (owner) {
			owner.holder = holder;
			owner.holder.setFormat(PixelFormat.TRANSPARENT);
		}
	}
}
