package com.zensadex.solitaire;

import android.util.Log;

import com.zensadex.solitaire.util.AppUtils;

/**
 * Takes one queued solver job and stores a winnable game, or an empty string, under its slot key.
 */
final class SolverWorker implements Runnable {
    SolverWorker() {
    }

    @Override
    public void run() {
        NativeSolver.SolverJob pending;
        String resultXml;
        // Returns before taking a job, so the job stays queued.
        if (AppUtils.getCpuArchType() == 2) {
            return;
        }
        synchronized (NativeSolver.pendingJobs) {
            if (NativeSolver.pendingJobs.size() == 0) {
                return;
            } else {
                // Jobs are taken from the front, in queue order.
                pending = NativeSolver.pendingJobs.remove(0);
            }
        }
        int retryCount = 0;
        resultXml = null;
        // Up to 10 attempts, ending early once the solver is stopped.
        while (resultXml == null && retryCount < 10 && !NativeSolver.solverStopped) {
            retryCount++;
            Log.e("EEEE", "createGame " + retryCount + " , drawCount:" + pending.gameType + ", repeate:" + pending.variant + ", idx:" + pending.slot);
            // Seed is epoch seconds plus 0 to 9999, cast to int. For example 1000 s plus 42 gives
            // seed 1042.
            resultXml = NativeSolver.createWinnableGame((int) ((System.currentTimeMillis() / 1000) + ((long) NativeSolver.random.nextInt(10000))), 10, pending.gameType, pending.fastMode);
            Log.e("EEEE", "create game ret:" + resultXml);
            if (resultXml == null) {
                continue;
            }
            boolean valid = true;
            // For a positive variant, an answer with variant or more occurrences of "NEW" is
            // rejected. With variant 2, two occurrences reject it.
            if (pending.variant > 0) {
                int searchStart = 0;
                int occurrences = 0;
                while (true) {
                    searchStart = resultXml.indexOf("NEW", searchStart);
                    if (searchStart <= 0) {
                        break;
                    }
                    occurrences++;
                    searchStart += 3;
                }
                if (occurrences >= pending.variant) {
                    valid = false;
                    Log.e("EEEE", "wrong game answer");
                    resultXml = null;
                }
            }
            if (!valid) {
                continue;
            }
            synchronized (NativeSolver.pendingJobs) {
                // Key format, for example gameType 1, variant 0, slot 3 gives
                // "savedWinnableGame_1_0_3".
                String prefKey = "savedWinnableGame_" + pending.gameType + "_" + pending.variant + "_" + pending.slot;
                Log.e("EEEE", "succ createGame, drawCount:" + pending.gameType + ", repeate:" + pending.variant + ", idx:" + pending.slot);
                AppRegistry.gameView.putString(prefKey, resultXml);
                // Wakes one thread waiting on the queue; only success notifies.
                NativeSolver.pendingJobs.notify();
            }
            break;
        }
        if (resultXml == null) {
            synchronized (NativeSolver.pendingJobs) {
                Log.e("EEEE", "failed createGame, drawCount:" + pending.gameType + ", repeate:" + pending.variant + ", idx:" + pending.slot);
                // An empty string under the same key marks a failed slot.
                AppRegistry.gameView.putString("savedWinnableGame_" + pending.gameType + "_" + pending.variant + "_" + pending.slot, "");
            }
        }
    }
}
