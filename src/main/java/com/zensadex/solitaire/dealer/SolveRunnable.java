/*
 * Runs on a worker thread started by dealWithSeed after its first solver call returned nothing. It
 * recomputes the draw count and difficulty from settings, asks the solver again with false as the
 * last argument, and posts ApplySolutionRunnable or ShowTryLaterRunnable to the UI thread.
 */
package com.zensadex.solitaire.dealer;

import android.text.TextUtils;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.NativeSolver;

class SolveRunnable implements Runnable {
	final Dealer dealer;

	SolveRunnable(Dealer dealer) {
		this.dealer=dealer;
	}

	@Override
	public void run() {
		try {
			int difficulty=0;
			if (AppRegistry.gameView.isVegasMode()) {
				difficulty = AppRegistry.gameView.getDrawCount().equals("1") ? 1 : 3;
			}
			
			int draw = "1".equals(AppRegistry.gameView.getDrawCount()) ? 1 : 3;

			String solution = NativeSolver.fetchGame(10, draw, difficulty, false);
			if (!TextUtils.isEmpty(solution)) {
				this.dealer.activity.runOnUiThread(new ApplySolutionRunnable(this, solution));
			} else {
				this.dealer.activity.runOnUiThread(new ShowTryLaterRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block posts the progress dialog dismissal even when the solve throws.
			this.dealer.activity.runOnUiThread(new SaveStacksRunnable(this));
		}
	}
}
