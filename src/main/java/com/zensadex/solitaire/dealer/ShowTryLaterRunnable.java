/*
 * Shows the try-later message as a long toast on the UI thread when the background solve returns
 * an empty solution.
 */
package com.zensadex.solitaire.dealer;

import android.widget.Toast;

import com.zensadex.solitaire.util.ToastUtils;
import com.card.game.solitaire.zensadex.R;

class ShowTryLaterRunnable implements Runnable {
	final SolveRunnable task;

	ShowTryLaterRunnable(SolveRunnable task) {
		this.task=task;
	}

	@Override
	public void run() {
		ToastUtils.showToast(R.string.try_later, Toast.LENGTH_LONG);
	}
}
