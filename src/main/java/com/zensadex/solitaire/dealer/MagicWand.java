/*
 * Static helpers over the wand point balance kept by gameView: adding points with an optional
 * toast, reading it as a float or truncated int, and spending one point.
 */
package com.zensadex.solitaire.dealer;

import android.text.TextUtils;
import android.widget.Toast;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ToastUtils;
import com.card.game.solitaire.zensadex.R;

public class MagicWand
{
	/**
	 * Adds the points, refreshes the activity's wand text and raises wand usage by 3 on every
	 * call; the toast reads reason, the magic_wand string, then +points.
	 */
	public static void addWandPoints(float points, String reason, boolean showToast, GameActivity activity)
	{
		if (showToast) {
			ToastUtils.showToast(
					((TextUtils.isEmpty(reason)) ? "" : (reason + " ")) +
							AppContext.context.getString(R.string.magic_wand) +
							"+" + points, Toast.LENGTH_LONG);
		}
		float wandPoint = AppRegistry.gameView.getWandPoints();
		wandPoint += points;
		AppRegistry.gameView.setWandPoints(wandPoint);
		activity.updateMagicWandText();
		AppRegistry.gameView.setWandUsage(AppRegistry.gameView.getWandUsage() + 3);
	}

	public static float getWandPoints()
	{
		return AppRegistry.gameView.getWandPoints();
	}

	/**
	 * Truncates toward zero, e.g. 2.7 points reads as 2.
	 */
	public static int getWandPointsAsInt()
	{
		return (int) AppRegistry.gameView.getWandPoints();
	}

	/**
	 * Does nothing below 1 point; users aged 7 days or less holding at most 4 points get 10 more
	 * first, e.g. 3 becomes 12 after spending.
	 */
	public static void consumeWandPoint()
	{
		float wandPoint = AppRegistry.gameView.getWandPoints();
		if (wandPoint >= 1.0f)
		{
			// low levels get bonus points when few are left
			if (AppRegistry.gameView.getUserAgeDays() <= 7 && wandPoint <= 4.0f) {
				wandPoint += 10.0f;
			}
			AppRegistry.gameView.setWandPoints(wandPoint - 1.0f);
		}
	}
}
