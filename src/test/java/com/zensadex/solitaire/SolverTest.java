/*
 * Robolectric tests of the app's native solver. They check that background jobs fill the saved
 * winnable-deal slots and that deals are taken from them. They also check that each solution
 * string replays to a won board, and that seeded, numbered and Vegas deals repeat. Each test
 * launches GameActivity through AppStartTest and works it by clicking views and reading the latest
 * ShadowDialog. The shared state is NativeSolver.solverPool and the slot strings kept by GameView,
 * so idlePool runs before each test and after any action that queues solving. A solution string
 * holds ';'-separated fields (card codes, moves, then seed), which layout and play turn into board
 * text and real moves.
 */
package com.zensadex.solitaire;

import static com.zensadex.solitaire.AppStartTest.idle;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.card.game.solitaire.zensadex.R;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.CardCodes;
import com.zensadex.solitaire.game.GameBase;
import com.zensadex.solitaire.ui.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The native solver library and the deal sources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class SolverTest {

    /**
     * Key prefix of the five draw-3 slots read by fetchGame(…, 3, 0, …); a slot index 0-4 is
     * appended, and a slot holds either a solution string or the marker "creating".
     */
    private static final String SLOT3 = "savedWinnableGame_3_0_";

    @Before
    public void freshProcess() throws Exception {
        // The pool is static and outlives each test, so jobs queued by an earlier test are drained
        // before this one reads or writes slots.
        idlePool();
    }

    // --- job 1: draw-3 deals outside Vegas come from the solver's slots

    @Test
    public void drawThreeWinnableGameIsDealtFromAFilledSolverSlot() throws Exception {
        GameActivity a = AppStartTest.launch();
        // Flips the card-number switch to reach draw 3, then waits for the solve jobs this queues
        // so that slot 0 is filled before it is read.
        setting(a, R.id.v_cards_number);
        idlePool();
        String slot = AppRegistry.gameView.getString(SLOT3 + 0);
        // A filled slot contains ';' between fields; the assertion message shows the slot, such as
        // "creating", when it is not filled.
        assertTrue(slot, slot.contains(";"));
        newWinnableGame(a);
        // The deal must come from slot 0: the board must match its card codes, and the dealer seed
        // must equal its third field.
        assertEquals(layout(slot), AppStartTest.board());
        assertEquals(slot.split(";")[2], "" + AppRegistry.dealer.getSeed());
        assertFalse(ShadowToast.showedToast(a.getString(R.string.try_later)));
        // Taking the slot empties it for a refill, so after the pool drains, slot 0 holds a
        // different solution.
        idlePool();
        String refill = AppRegistry.gameView.getString(SLOT3 + 0);
        assertTrue(refill, refill.contains(";") && !refill.equals(slot));
    }

    @Test
    public void fetchGameTakesAFilledSlotElseAWinnableDealAtOnce() throws Exception {
        AppStartTest.launch();
        idlePool();
        GameView gv = AppRegistry.gameView;
        // Only slot 2 is filled, with the solution for seed 5 at draw 3, so fetchGame must find it
        // among the "creating" markers and return it unchanged.
        String code = CardCodes.getCodeFor(5, 3);
        for (int i = 0; i < 5; i++) {
            gv.putString(SLOT3 + i, i == 2 ? code : "creating");
        }
        assertEquals(code, NativeSolver.fetchGame(10, 3, 0, true));
        // Drains the pool before slot 2 is reset, so no job still running can write slots after
        // the reset.
        idlePool();
        gv.putString(SLOT3 + 2, "creating");
        // With no slot filled, both the background and the foreground call must still return a
        // solution, the two together within 5 seconds.
        long start = System.currentTimeMillis();
        for (boolean background : new boolean[]{true, false}) {
            assertTrue(NativeSolver.fetchGame(10, 3, 0, background).contains(";"));
        }
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void vegasSlotsKeepOnlyAnswersWithinTheTurnLimit() throws Exception {
        AppStartTest.launch();
        // Queues fills for the draw-1 and draw-3 slot sets named by these arguments. Since turns
        // counts "NEW" moves, draw-1 slots must hold solutions with no NEW and draw-3 slots at
        // most two.
        NativeSolver.startNewSolve(1, 1);
        NativeSolver.startNewSolve(3, 3);
        idlePool();
        for (int i = 0; i < 5; i++) {
            assertEquals(0, turns(AppRegistry.gameView.getString("savedWinnableGame_1_1_" + i)));
            String draw3 = AppRegistry.gameView.getString("savedWinnableGame_3_3_" + i);
            assertTrue(draw3, draw3.contains(";") && turns(draw3) <= 2);
        }
    }

    // --- job 2: every solution the library returns wins its deal by the game's rules

    @Test
    public void everyLibrarySolutionBringsAllCardsHome() {
        AppStartTest.launch();
        // The same seed is dealt at draw 1 and at draw 3; each deal must match the library's
        // solution for that seed and draw before its moves are replayed.
        int seed = 1234;
        for (int draw : new int[]{1, 3}) {
            AppRegistry.gameView.setDrawCount("" + draw);
            AppRegistry.dealer.dealWithSeed(true, seed);
            idle(500);
            String solution = CardCodes.getCodeFor(seed, draw);
            assertEquals(layout(solution), AppStartTest.board());
            assertEquals(solution.split(";")[2], "" + AppRegistry.dealer.getSeed());
            // play asserts each move is legal before making it, so a bad solution fails at its
            // first illegal move rather than only at the win check.
            play(solution);
            assertTrue("draw " + draw, AppRegistry.game.isBoardWon());
        }
    }

    // --- job 3: winnable and numbered deals repeat; Vegas deals come from the presets

    @Test
    public void winnableDealRepeatsAsDealNumberAndVegasDealsArePresets() {
        GameActivity a = AppStartTest.launch();
        newWinnableGame(a);
        int seed = AppRegistry.dealer.getSeed();
        String dealt = AppStartTest.board();
        assertEquals(layout(CardCodes.getCodeFor(seed, 1)), dealt);
        Dialog settings = settings(a);
        // Five taps on the settings title open the hidden input; entering the winnable deal's seed
        // there must deal the same board again.
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.tv_title).performClick();
        }
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_input)).setText("" + seed);
        input.findViewById(R.id.tv_confirm).performClick();
        idle(3000);
        assertEquals(dealt, AppStartTest.board());

        // With Vegas on, winnable deals must use a draw-1 preset from secondaryCodes, written
        // "draw:seed"; after switching to draw 3 they must use a primaryCodes preset.
        setting(a, R.id.v_vegas_mode);
        newWinnableGame(a);
        assertTrue(Arrays.asList(CardCodes.secondaryCodes).contains("1:" + AppRegistry.dealer.getSeed()));
        setting(a, R.id.v_cards_number);
        newWinnableGame(a);
        assertTrue(Arrays.asList(CardCodes.primaryCodes).contains("3:" + AppRegistry.dealer.getSeed()));
    }

    @Test
    public void presetsAreWonAtTheirOwnSeedWithinTheVegasTurns() {
        List<String> presets = new ArrayList<>(Arrays.asList(CardCodes.primaryCodes));
        presets.addAll(Arrays.asList(CardCodes.secondaryCodes));
        for (String preset : presets) {
            // p[0] is the draw count and p[1] the seed. resolveCode must give a solution whose
            // seed field matches, with at most 2 "NEW" moves for draw 3 and none for draw 1.
            String[] p = preset.split(":");
            String solution = CardCodes.resolveCode(preset);
            assertEquals(preset, p[1], solution.split(";")[2]);
            assertTrue(preset, turns(solution) <= ("3".equals(p[0]) ? 2 : 0));
        }
    }

    // --- helpers

    /** Returns once every job queued before on the three-thread pool has finished. */
    private static void idlePool() throws Exception {
        // Each marker counts down, then waits until all three have counted down, so all three
        // return true only while they hold three threads at once. With the pool's three threads
        // taking jobs in queue order, that means every earlier job has left its thread. Otherwise
        // await times out after 60 s and returns false, and the assertion fails.
        CountDownLatch all = new CountDownLatch(3);
        List<Future<Object>> markers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            markers.add(NativeSolver.solverPool.submit((Callable<Object>) () -> {
                all.countDown();
                return all.await(60, TimeUnit.SECONDS);
            }));
        }
        for (Future<Object> marker : markers) {
            assertEquals(true, marker.get(60, TimeUnit.SECONDS));
        }
    }

    private static Dialog settings(GameActivity a) {
        // Opens the settings dialog and returns it as the latest dialog ShadowDialog recorded.
        a.findViewById(R.id.mainButtonSettings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void setting(GameActivity a, int switchId) {
        Dialog d = settings(a);
        // Toggles the given switch, closes the dialog and idles 500 ms before the next step.
        d.findViewById(switchId).performClick();
        d.dismiss();
        idle(500);
    }

    private static void newWinnableGame(GameActivity a) {
        // Restart opens the new-game dialog, whose winnable option deals; the 3 s of idling lets
        // the deal finish.
        a.findViewById(R.id.mainButtonRestart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_winnable_game).performClick();
        idle(3000);
    }

    private static int turns(String solution) {
        // The -1 limit keeps trailing empty strings, so a final NEW still counts: "D NEW D NEW"
        // splits into "D ", " D ", "" and gives 2.
        return solution.split("NEW", -1).length - 1;
    }

    private static int card(String codes, int i) {
        // Each card is two characters, a rank from "A23456789TJQK" and a suit from "CHSD",
        // numbered rank + 13 × suit: "AC" is 0 and "TH" is 9 + 13 = 22.
        return "A23456789TJQK".indexOf(codes.charAt(2 * i)) + 13 * "CHSD".indexOf(codes.charAt(2 * i + 1));
    }

    /** Piles 0-12 as "card+" (face up) / "card-": the columns from codes 0-27, the stock 28-51. */
    private static String layout(String solution) {
        // Column c takes the next c+1 codes with only its last one face up, so column 0 reads
        // "n+|" and column 1 "a-b+|". The four empty piles 7-10 follow, then the remaining 24
        // codes face down in pile 11, then an empty pile 12.
        String codes = solution.split(";")[0];
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (int c = 0; c < 7; c++, b.append('|')) {
            for (int n = 0; n <= c; n++, i++) {
                b.append(card(codes, i)).append(n == c ? '+' : '-');
            }
        }
        b.append("||||");
        for (; i < 52; i++) {
            b.append(card(codes, i)).append('-');
        }
        return b.append("||").toString();
    }


    /** Plays the moves through the game: stock taps, and drops of legal picks as CardDragger does them. */
    private static void play(String solution) {
        GameBase game = AppRegistry.game;
        Pile[] p = AppRegistry.stacks;
        // Moves are space-separated in the second field; "D" taps a non-empty stock and "NEW" an
        // empty one, as the assertion checks.
        for (String m : solution.split(";")[1].split(" ")) {
            if (m.equals("D") || m.equals("NEW")) {
                assertEquals(m, m.equals("NEW"), game.getStockPile().isEmpty());
                game.dealFromDeck();
                continue;
            }
            // Other moves are "from>to", optionally with "xN" for N cards. A source "Tn" is column
            // n, "Fs" is the foundation whose top card has suit s+1, and anything else is the
            // waste. For example, "T3>T5x2" lifts the second card from the top of column 3, with
            // the card above it, onto column 5.
            String[] part = m.split(">|x");
            char kind = part[0].charAt(0);
            Pile from = kind == 'T' ? p[part[0].charAt(1) - '0'] : p[GameBase.WASTE];
            for (int i = GameBase.LAST_TABLEAU + 1; kind == 'F' && i <= GameBase.LAST_FOUNDATION; i++) {
                from = !p[i].isEmpty() && p[i].topCard().getSuit() == part[0].charAt(1) - '0' + 1 ? p[i] : from;
            }
            Card card = from.cardAt(from.size() - (part.length > 2 ? Integer.parseInt(part[2]) : 1));
            // A target of "F" means the first foundation the card can stack on; to stays null if
            // none fits, which fails the assertion below.
            Pile to = part[1].equals("F") ? null : p[part[1].charAt(1) - '0'];
            for (int i = GameBase.LAST_TABLEAU + 1; to == null && i <= GameBase.LAST_FOUNDATION; i++) {
                to = card.canStackOn(p[i]) ? p[i] : null;
            }
            assertTrue(m, to != null && game.canPick(card) && card.canStackOn(to));
            // The drag goes through CardDragger as a player's would: the dragger is cleared, the
            // drag starts on the card with its stack, and it drops on the target.
            AppRegistry.dragger.clear();
            AppRegistry.dragger.startStackDrag(card, 0, 0);
            AppRegistry.dragger.drop(to);
        }
    }
}
