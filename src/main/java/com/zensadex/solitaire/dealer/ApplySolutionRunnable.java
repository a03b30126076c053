/*
 * Runs on the UI thread after a background solve: sets the dealer's seed from the solution's third
 * semicolon field, or -1, then deals it.
 */
package com.zensadex.solitaire.dealer;

class ApplySolutionRunnable implements Runnable {
	final SolveRunnable task;
	final String solution;

	ApplySolutionRunnable(SolveRunnable task, String solution) {
		this.task=task;
		this.solution=solution;
	}

	public void run() {
		String[] sol=solution.split(";");
		int solSeed=-1;
		if (sol.length>2) {
			try {
				solSeed=Integer.parseInt(sol[2]);
			} catch (Exception e) {}
		}
		this.task.dealer.setSeed(solSeed);
		this.task.dealer.applySolution(solution);
	}
}
