package com.zensadex.solitaire.dealer;

/**
 * Posted from a finally block, so dismissProgressDialog() runs after every background solve.
 */
class SaveStacksRunnable implements Runnable {
	final SolveRunnable task;

	SaveStacksRunnable(SolveRunnable task) {
		this.task=task;
	}

	@Override
	public void run() {
		this.task.dealer.activity.dismissProgressDialog();
	}
}
