/*
 * Declares two native entry points, loads their library in a static block, and keeps a cache of
 * winnable deal codes in GameView string storage. Each draw/difficulty pair has five slots,
 * savedWinnableGame_<draw>_<difficulty>_0 to _4. A slot to be filled is marked "creating", a
 * SolverJob for it is added to pendingJobs, and the shared solverTask is submitted to a
 * three-thread pool. pendingJobs is also the lock for every slot read and write here and the
 * monitor that fetchGame waits on.
 */
package com.zensadex.solitaire;

import android.util.Log;

import com.zensadex.solitaire.dealer.CardCodes;
import com.zensadex.solitaire.util.AppUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeSolver {

    public static native String createWinnableGame(int seed, int seconds, int draw, boolean fast);

    public static native String solveGame(int gameMode, int drawNumber,
                                          byte[] columns1Data,
                                          byte[] columns2Data,
                                          byte[] columns3Data,
                                          byte[] columns4Data,
                                          byte[] columns5Data,
                                          byte[] columns6Data,
                                          byte[] columns7Data,
                                          byte[] cols8,
                                          byte[] cols9,
                                          byte[] cols10,
                                          byte[] foundationData,
                                          byte[] tableauData,
                                          byte[] stockData);

    static {
        // A getCpuArchType() result of 2 skips loading, and any native call then fails with
        // UnsatisfiedLinkError.
        if (AppUtils.getCpuArchType() != 2) {
            System.loadLibrary("game");
        }
    }

    static boolean solverStopped = false;
    static ExecutorService solverPool = Executors.newFixedThreadPool(3);
    static ArrayList<SolverJob> pendingJobs = new ArrayList<SolverJob>();
    static Random random = new Random();

    /**
     * The same Runnable is submitted for every job, so the job data travels only through
     * pendingJobs.
     */
    static Runnable solverTask = new SolverWorker();

    public static void stopSolving() {
        solverStopped = true;
    }

    /**
     * Only the pairs (1,0), (3,0), (3,3) and (1,1) have their "creating" marks reset. Eager
     * getSavedGame then queues jobs for the requested pair's empty slots, and the code it returns
     * is dropped.
     */
    public static void startNewSolve(int draw, int difficulty) {

        solverStopped = false;
        // cleanup the creating states in the slots
        clearCreatingSlots(1, 0);
        clearCreatingSlots(3, 0);
        clearCreatingSlots(3, 3);
        clearCreatingSlots(1, 1);

        getSavedGame(draw, difficulty, false, true);
    }

    public static void clearCreatingSlots(int draw, int difficulty) {

        // Example key for draw 3, difficulty 0, slot 2: savedWinnableGame_3_0_2.
        String key = "savedWinnableGame_" + draw + "_" + difficulty + "_";


        synchronized (pendingJobs) {
            for (int i = 0; i < 5; i++) {
                String code = AppRegistry.gameView.getString(key + i);
                if ("creating".equalsIgnoreCase(code)) {
                    AppRegistry.gameView.putString(key + i, "");
                }
            }
        }
    }

    /**
     * Scans slots 0 to 4. The first slot holding a real code (non-empty, not "creating") is the
     * result: eager mode leaves that slot alone, while non-eager mode re-marks it "creating" and
     * queues a job, so the code is consumed. Null or empty slots are always marked and queued, and
     * later codes and "creating" slots are kept. E.g. [X, creating, empty, Y, null] returns X and
     * queues slots 0, 2 and 4 non-eager, or only 2 and 4 eager.
     */
    private static String getSavedGame(int draw, int difficulty, boolean fastMode, boolean isEagerMode) {

        String result = null;
        String key = "savedWinnableGame_" + draw + "_" + difficulty + "_";
        synchronized (pendingJobs) {
            for (int i = 0; i < 5; i++) {

                String code = AppRegistry.gameView.getString(key + i);
                boolean canCreate = true;

                if (result == null && code != null && code.length() > 0 && !code.equalsIgnoreCase("creating")) {
                    Log.e("EEEE", "getSavedGame from idx:" + i);
                    result = code;
                    if (isEagerMode) {
                        canCreate = false;
                    }
                } else if (code != null && code.length() != 0) {
                    canCreate = false;
                }

                if (canCreate) {
                    AppRegistry.gameView.putString(key + i, "creating");
                    pendingJobs.add(new SolverJob(draw, difficulty, fastMode, i));
                    solverPool.execute(solverTask);
                }
            }
        }
        return result;
    }


    /**
     * Tries, in order, a random preset code for nonzero difficulty, loadSavedCode(draw, false), a
     * non-eager slot scan, then loadSavedCode(draw, true). A non-null fallback returns at once,
     * and so does isBackground even when the fallback is null. Otherwise it waits and scans once
     * more, and may still return null.
     */
    public static String fetchGame(int maxWaitSeconds, int draw, int difficulty, boolean isBackground) {
        String result = null;

        // A nonzero difficulty returns a random preset code and never touches the slots.
        if (difficulty != 0) {

            String[] codes;
            if (draw == 3) {
                codes = CardCodes.primaryCodes;
            } else {
                codes = CardCodes.secondaryCodes;
            }

            int index = new Random().nextInt(codes.length);
            result = CardCodes.resolveCode(codes[index]);
            return result;
        }

        result = CardCodes.loadSavedCode(draw, false);
        if (result != null) {
            return result;
        }

        synchronized (pendingJobs) {
            result = getSavedGame(draw, difficulty, false, false);

            if (result == null) {

                String fallback;
                try {
                    fallback = CardCodes.loadSavedCode(draw, true);
                    if (fallback != null || isBackground) {
                        return fallback;
                    }
                    // wait releases the pendingJobs lock while blocked and ends on notify,
                    // interrupt or timeout; any exception is swallowed and the rescan still runs.
                    // A maxWaitSeconds of 0 waits with no limit, and 5 becomes 5000 ms.
                    pendingJobs.wait(1000 * maxWaitSeconds);
                } catch (Exception e) {
                }

                result = getSavedGame(draw, difficulty, false, false);
            }

        }

        return result;
    }

    static class SolverJob {
        public int draw;
        public int difficulty;
        public boolean fastMode;
        public int slot;

        public SolverJob(int draw, int difficulty, boolean fastMode, int slot) {
            this.draw = draw;
            this.difficulty = difficulty;
            this.fastMode = fastMode;
            this.slot = slot;
        }
    }

    /**
     * Difficulty 0 delegates to CardCodes.getCodeFor. Otherwise index selects from the same preset
     * list fetchGame uses for that draw, and an out-of-range index is caught and yields null.
     */
    public static String getGameByIndex(int index, int draw, int difficulty) {

        try {
            if (difficulty == 0) {
                return CardCodes.getCodeFor(index, draw);
            }

            String[] codes;
            if (draw == 3) {
                codes = CardCodes.primaryCodes;
            } else {
                codes = CardCodes.secondaryCodes;
            }

            return CardCodes.resolveCode(codes[index]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps a rank-suit pair to (suit - 1) * 13 + (rank - 1): "TH" gives 13 + 9 = 22, "AC" gives 0
     * and "KD" gives 51. An unknown character counts as -1, e.g. "1C" gives -2, and a string
     * shorter than two characters throws.
     */
    public static int parseCardIndex(String card) {
        int rank = rankIndex(card.charAt(0));
        int suit = suitIndex(card.charAt(1));

        return (suit - 1) * 13 + (rank - 1);
    }

    private static int suitIndex(char c) {
        switch (c) {
            case 'C':
                return 1;
            case 'H':
                return 2;
            case 'S':
                return 3;
            case 'D':
                return 4;
        }
        return -1;
    }

    /**
     * Ace counts 1, and ten is written only as "T". Matching is case-sensitive, so lowercase
     * letters give -1.
     */
    private static int rankIndex(char c) {
        switch (c) {
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case 'T':
                return 10;
            case 'J':
                return 11;
            case 'Q':
                return 12;
            case 'K':
                return 13;
            case 'A':
                return 1;
        }
        return -1;
    }
}
