/*
 * Background job that generates a winnable solitaire deal for one pending request. It takes the
 * first job from NativeSolver.pendingJobs under that list's lock, asks the native solver for a
 * game up to ten times, filters answers by the job's difficulty, and stores the result in
 * preferences under a key built from the job's fields. Storing and notifying happen while holding
 * the same lock that guards the queue.
 */
package com.zensadex.solitaire;

import android.util.Log;

import com.zensadex.solitaire.util.AppUtils;

final class SolverWorker implements Runnable {
    SolverWorker() {
    }

    @Override
    public void run() {
        NativeSolver.SolverJob job;
        String answer;
        // Returns at once when the CPU architecture type is 2, leaving the queue untouched.
        if (AppUtils.getCpuArchType() == 2) {
            return;
        }
        synchronized (NativeSolver.pendingJobs) {
            if (NativeSolver.pendingJobs.size() == 0) {
                return;
            } else {
                // Removed under the lock, so each job is handed to one worker only.
                job = NativeSolver.pendingJobs.remove(0);
            }
        }
        int retryCount = 0;
        answer = null;
        // Stops after ten tries or as soon as solverStopped is set; a saved answer breaks out
        // below.
        while (answer == null && retryCount < 10 && !NativeSolver.solverStopped) {
            retryCount++;
            Log.e("EEEE", "createGame " + retryCount + " , drawCount:" + job.draw + ", repeate:" + job.difficulty + ", idx:" + job.slot);
            // The seed is the current time in seconds plus a random 0 to 9999, e.g. 5000 s and a
            // draw of 42 give 5042, so retries within the same second still use different seeds.
            answer = NativeSolver.createWinnableGame((int) ((System.currentTimeMillis() / 1000) + ((long) NativeSolver.random.nextInt(10000))), 10, job.draw, job.fastMode);
            Log.e("EEEE", "create game ret:" + answer);
            if (answer == null) {
                continue;
            }
            boolean valid = true;
            // For a positive difficulty, an answer with difficulty or more occurrences of "NEW" is
            // rejected. With difficulty 2, two occurrences reject it.
            if (job.difficulty > 0) {
                int searchStart = 0;
                int occurrences = 0;
                while (true) {
                    searchStart = answer.indexOf("NEW", searchStart);
                    if (searchStart <= 0) {
                        break;
                    }
                    occurrences++;
                    searchStart += 3;
                }
                if (occurrences >= job.difficulty) {
                    valid = false;
                    Log.e("EEEE", "wrong game answer");
                    answer = null;
                }
            }
            if (!valid) {
                continue;
            }
            synchronized (NativeSolver.pendingJobs) {
                // Key format, for example draw 1, difficulty 0, slot 3 gives
                // "savedWinnableGame_1_0_3".
                String prefKey = "savedWinnableGame_" + job.draw + "_" + job.difficulty + "_" + job.slot;
                Log.e("EEEE", "succ createGame, drawCount:" + job.draw + ", repeate:" + job.difficulty + ", idx:" + job.slot);
                AppRegistry.gameView.putString(prefKey, answer);
                // Wakes one thread waiting on pendingJobs once the game has been saved.
                NativeSolver.pendingJobs.notify();
            }
            break;
        }
        if (answer == null) {
            synchronized (NativeSolver.pendingJobs) {
                Log.e("EEEE", "failed createGame, drawCount:" + job.draw + ", repeate:" + job.difficulty + ", idx:" + job.slot);
                // When every attempt fails, the same key is written with an empty string, so the
                // slot is written either way.
                AppRegistry.gameView.putString("savedWinnableGame_" + job.draw + "_" + job.difficulty + "_" + job.slot, "");
            }
        }
    }
}
