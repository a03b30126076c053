/*
 * Base for background effects: init stores the view size via setSize, which resizes also use;
 * reset does nothing here, and one static Random serves every subclass.
 */
package com.zensadex.solitaire.ui.theme;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Random;

public abstract class ThemeAnimation {
	int width, height;
	static Random random = new Random();

	public void init(Context context, int width, int height) {
		setSize(width, height);
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	void reset() {
		
	}

	abstract void draw(Canvas canvas);
}
