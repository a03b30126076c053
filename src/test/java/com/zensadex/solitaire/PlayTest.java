/*
 * Plays solitaire by dispatching touch events to card and pile views, then checks the board, the
 * score, step and time text, sounds and the rule engine. Piles are addressed by index in
 * AppRegistry.stacks: 0 to 6 are the dealt columns, 7 to 10 take aces, 11 is the stock and 12 the
 * waste. Positions are built by clearing every pile into the stock and laying named cards with
 * unrecorded moves, so setup can't be undone and scores nothing. After each gesture the main
 * looper runs a second so animations settle; the controller is kept for pause, restart and
 * rotation.
 */
package com.zensadex.solitaire;

import static com.zensadex.solitaire.AppStartTest.board;
import static com.zensadex.solitaire.AppStartTest.idle;
import static com.zensadex.solitaire.AppStartTest.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.card.game.solitaire.zensadex.R;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * Play: each job driven by touches on the card and pile views, then the rules under them.
 * The clock reads System.currentTimeMillis, which the looper's clock doesn't move: its test sleeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class PlayTest {

    /**
     * Each launch() replaces both the controller and the activity.
     */
    private ActivityController<GameActivity> ctl;
    private GameActivity act;

    /** As AppStartTest.launch(), keeping the controller for pause and rotation. */
    private void launch() {
        ctl = AppStartTest.open();
        act = ctl.get();
    }

    private static Pile pile(int i) {
        return AppRegistry.stacks[i];
    }

    /** "7H": rank A23456789TJQK, suit CHSD. */
    private static Card c(String code) {
        // For "7H", "A23456789TJQK".indexOf('7') is 6 and "CHSD".indexOf('H') is 1, giving index 1
        // * 13 + 6 = 19; an unknown letter gives -1 and so a wrong index or an exception.
        return AppRegistry.cards["CHSD".indexOf(code.charAt(1)) * 13 + "A23456789TJQK".indexOf(code.charAt(0))];
    }

    /** Empties every pile into the stock, as the app's own unrecorded moves (mode 2) do. */
    private static void clear() {
        // Pile 11 is skipped because it is the target; each other pile's top card goes to the
        // stock face down until the pile is empty.
        for (int i = 0; i < 13; i++) {
            while (i != 11 && !pile(i).isEmpty()) {
                put(11, pile(i).topCard(), false);
            }
        }
    }

    /** Lays the cards face up on pile p, without recording. */
    private static void put(int p, String... codes) {
        for (String code : codes) {
            put(p, c(code), true);
        }
        // One idle after all cards lets their placement animations finish.
        idle(1000);
    }

    private static void put(int p, Card card, boolean up) {
        // Mode 2 moves without recording; the face is set afterwards so it overrides whatever the
        // move left.
        AppRegistry.moveCardWithMode(card, pile(p), 2);
        if (up) card.turnFaceUp(); else card.turnFaceDown();
    }

    /** A touch at board point (x, y): the event carries view coordinates, as on a device. */
    private static void touch(View v, int action, float x, float y) {
        // Down and event times and the meta state are 0; subtracting the view's x and y turns a
        // board point into the view's own coordinates.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x - v.getX(), y - v.getY(), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v) {
        // The tap lands 10 px inside the view's top-left corner.
        touch(v, MotionEvent.ACTION_DOWN, v.getX() + 10, v.getY() + 10);
        touch(v, MotionEvent.ACTION_UP, v.getX() + 10, v.getY() + 10);
        idle(1000);
    }

    /** Drags the card (and the run above it) to where it would land on the pile and lets go. */
    private static void drag(Card card, Pile to) {
        // The release point is the landing slot plus the same 10 px offset the card was grabbed
        // at, so the card lines up with the slot.
        PointF at = to.getCardPosition(0);
        touch(card.view, MotionEvent.ACTION_DOWN, card.getX() + 10, card.getY() + 10);
        touch(card.view, MotionEvent.ACTION_MOVE, at.x + 10, at.y + 10);
        touch(card.view, MotionEvent.ACTION_UP, at.x + 10, at.y + 10);
        idle(1000);
    }

    private String hud() {
        // The text reads like "10 2 00:00:01"; the seconds start at position 11 only while score
        // and steps have two and one characters, which the clock test relies on.
        return act.scoreText.getText() + " " + act.stepText.getText() + " " + act.timeText.getText();
    }

    private void undo() {
        // performClick is used rather than a touch.
        act.findViewById(R.id.mainButtonUndo).performClick();
        idle(1000);
    }

    private static void settings(String key, Object value) {
        // commit writes at once, so a value set before launch() is read by the new activity; only
        // String and Boolean values are handled.
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        (value instanceof String ? e.putString(key, (String) value) : e.putBoolean(key, (Boolean) value)).commit();
    }

    @Test
    public void dealLaysOutSevenColumnsAndARestartRestoresTheGame() {
        launch();
        for (int col = 0; col < 7; col++) {
            assertEquals(col + 1, pile(col).size());
            for (int i = 0; i <= col; i++) {
                assertEquals(i == col, pile(col).cardAt(i).isFaceUp());
            }
        }
        assertEquals(24, pile(11).size());
        // Two taps on the stock deal one card each to the waste.
        tap(pile(11).topCard().view);
        tap(pile(11).topCard().view);
        assertEquals(2, pile(12).size());
        String board = board(), hud = hud();

        // The activity is destroyed and the looper runs a minute before a new launch, which must
        // restore the same board and text.
        ctl.pause().stop().destroy();
        idle(60000);
        launch();
        assertEquals(board, board());
        assertEquals(hud, hud());
        // Undo still works after the restore, returning one waste card to the stock.
        undo();
        assertEquals(1, pile(12).size());
        assertEquals(23, pile(11).size());
    }

    @Test
    public void stockDealsThreeAndVegasAllowsTwoTurnsOfTheWaste() {
        settings("draw_count", "3");
        settings("vegas_mode", true);
        launch();
        // A Vegas game starts at -52.
        assertEquals("$-52", act.scoreText.getText().toString());
        String stock = board();
        // With three dealt per tap, the card at index 21 of the 24, third from the top, ends up on
        // top of the waste.
        Card third = pile(11).cardAt(21);
        tap(pile(11).topCard().view);
        assertEquals(3, pile(12).size());
        assertSame(third, pile(12).topCard());
        assertTrue(third.isFaceUp());
        // Each pass shows the recycles left (2, 1, 0), draws the whole stock to the waste and taps
        // the empty stock; the last tap, with none left, leaves all 24 in the waste.
        for (int turn = 2; turn >= 0; turn--) {
            assertEquals("" + turn, act.recyclesText.getText().toString());
            while (!pile(11).isEmpty()) {
                tap(pile(11).topCard().view);
            }
            assertEquals(24, pile(12).size());
            tap(pile(11).view);
        }
        assertEquals(24, pile(12).size());
        // Undoing the draws of the last pass empties the waste; the next undo reverses the
        // previous recycle, bringing back 24 waste cards and one recycle left.
        while (!pile(12).isEmpty()) {
            undo();
        }
        undo();
        assertEquals(24, pile(12).size());
        assertEquals("1", act.recyclesText.getText().toString());
        // Undoing until the button is disabled must bring the board back to the deal.
        while (act.findViewById(R.id.mainButtonUndo).isEnabled()) {
            undo();
        }
        assertEquals(stock, board());
    }

    @Test
    public void dragMovesALegalRunAndTurnsTheUncoveredCardAndSendsAnIllegalOneBack() {
        launch();
        clear();
        // Column 0 holds 5C face down under 8S and 7H; dragging 8S carries 7H onto 9H and uncovers
        // 5C, which turns face up.
        put(0, "5C", "8S", "7H");
        c("5C").turnFaceDown();
        put(1, "9H");
        put(2, "KD");
        drag(c("8S"), pile(1));
        assertEquals(3, pile(1).size());
        assertSame(c("7H"), pile(1).topCard());
        assertTrue(c("5C").isFaceUp());

        float x = c("KD").getX(), y = c("KD").getY();
        // KD can't go on 7H, so it returns to pile 2 at its exact former position.
        drag(c("KD"), pile(1));
        assertSame(pile(2), c("KD").getPile());
        assertEquals(x, c("KD").getX(), 0);
        assertEquals(y, c("KD").getY(), 0);
    }

    @Test
    public void tapMovesToTheFoundationFirstAndWobblesWithoutTarget() {
        launch();
        clear();
        put(7, "AH");
        put(3, "2H");
        put(1, "3S");
        put(2, "9C");
        // the card has moved before; its +10 still shows where this move ends
        final View[] popup = new View[1];
        act.animationContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { popup[0] = child; }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        // 2H could go onto the black 3S, but the tap sends it to the ace pile 7.
        tap(c("2H").view);
        assertSame(pile(7), c("2H").getPile());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popup[0].getLayoutParams();
        // The score popup is centred over the ace pile and placed with its top cardHeight less
        // three fifths of its width below the pile's top.
        assertEquals((int) pile(7).getX() + (Card.cardWidth - lp.width) / 2, lp.leftMargin);
        assertEquals((int) pile(7).getY() + Card.cardHeight - lp.width * 3 / 5, lp.topMargin);

        float x = c("9C").getX();
        // 9C has no legal target; the up event is checked before any idle so the wobble and error
        // sound are seen while running.
        touch(c("9C").view, MotionEvent.ACTION_DOWN, x + 10, c("9C").getY() + 10);
        touch(c("9C").view, MotionEvent.ACTION_UP, x + 10, c("9C").getY() + 10);
        assertTrue(AppRegistry.animations.isWobbling());
        assertTrue(sounds().wasResourcePlayed(R.raw.error));
        idle(1000);
        assertSame(pile(2), c("9C").getPile());
        assertEquals(x, c("9C").getX(), 0);
    }

    @Test
    public void undoRevertsTheMoveWithItsFlipAndScoreAndThenIsDisabled() {
        launch();
        View undo = act.findViewById(R.id.mainButtonUndo);
        assertFalse(undo.isEnabled());
        clear();
        put(0, "5C", "7H");
        c("5C").turnFaceDown();
        put(1, "8S");
        // Dragging 7H onto 8S uncovers the face-down 5C.
        drag(c("7H"), pile(1));
        assertEquals("5", act.scoreText.getText().toString());
        assertTrue(undo.isEnabled());
        undo();
        assertSame(pile(0), c("7H").getPile());
        assertFalse(c("5C").isFaceUp());
        // Undo restores 7H to 5C's x, turns 5C back down and returns the score to 0; the button is
        // then disabled because the setup moves were not recorded.
        assertEquals(c("5C").getX(), c("7H").getX(), 0);
        assertEquals("0", act.scoreText.getText().toString());
        assertFalse(undo.isEnabled());
    }

    @Test
    public void scoreMovesAndClockRunFromTheFirstMoveAndStopInTheBackground() throws InterruptedException {
        launch();
        clear();
        put(0, "AC");
        // Time spent before the first move, even across a pause and resume, must leave the clock
        // at zero.
        Thread.sleep(1100);
        ctl.pause().stop().start().resume();
        idle(100);
        assertEquals("0 0 00:00:00", hud());
        long begin = System.currentTimeMillis();
        // The stock tap is step 1; the ace moved to its pile after 1.1 s is step 2 and scores 10.
        tap(pile(11).topCard().view);
        Thread.sleep(1100);
        tap(c("AC").view);
        assertTrue(hud().startsWith("10 2 00:00:"));
        int seconds = Integer.parseInt(hud().substring(11));
        // The seconds shown lie between 1 and the real time since the first move.
        assertTrue(seconds >= 1 && seconds <= (System.currentTimeMillis() - begin) / 1000);
        // Three seconds in the background must not be counted.
        ctl.pause().stop();
        Thread.sleep(3000);
        ctl.start().resume();
        idle(100);
        // the clock shows no more than the time spent outside the 3 s in the background
        int shown = Integer.parseInt(hud().substring(11));
        assertTrue(shown <= (System.currentTimeMillis() - begin - 3000) / 1000);
        // and runs on after the return, with no move
        Thread.sleep(1100);
        idle(1000);
        assertTrue(Integer.parseInt(hud().substring(11)) > shown);
    }

    @Test
    public void leftHandModeMirrorsTheBoardAndRotationKeepsTheCardsInPlace() {
        launch();
        float width = act.gameLayout.getWidth(), stockX = pile(11).getX(), firstX = pile(0).getX();
        String board = board();
        act.findViewById(R.id.mainButtonSettings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.v_left_handed_mode).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        idle(1000);
        // Mirroring maps x to width - x - cardWidth, checked within 1 px.
        assertEquals(width - stockX - Card.cardWidth, pile(11).getX(), 1);
        assertEquals(width - firstX - Card.cardWidth, pile(0).getX(), 1);

        // The qualifiers switch to landscape and the controller applies a configuration change.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        ctl.configurationChange();
        idle(2000);
        assertTrue(act.gameLayout.getWidth() > act.gameLayout.getHeight());
        assertTrue(pile(11).getX() < pile(0).getX());
        // Stock and first column stay mirrored across the new width.
        assertEquals(act.gameLayout.getWidth(), pile(11).getX() + pile(0).getX() + Card.cardWidth, 1);
        assertEquals(board, board());
        for (Pile p : AppRegistry.stacks) {
            for (int i = 0; i < p.size(); i++) {
                // Every card must sit exactly at the slot its pile reports for it, so none is left
                // where the old layout put it.
                PointF slot = p.getCardPosition(i - p.size());
                assertEquals(slot.x, p.cardAt(i).getX(), 0);
                assertEquals(slot.y, p.cardAt(i).getY(), 0);
            }
        }
    }

    @Test
    public void movesFollowTheRulesAndTargetsSkipUselessOnes() {
        launch();
        clear();
        put(0, "KS");
        put(1, "5S", "KH");
        c("5S").turnFaceDown();
        put(2, "4C", "3H");
        put(4, "9C");
        c("9C").turnFaceDown();
        put(5, "4H");
        put(8, "AC", "2C", "3C");
        put(9, "AD");
        put(12, "AH");
        com.zensadex.solitaire.game.GameBase rules = AppRegistry.game;
        // Empty column 3 takes KD, not QD; KS takes the red QD but not QC or JD; face-down 9C
        // takes nothing; empty pile 7 takes AH, not 4H; pile 8 with 3C refuses 4H and 4C; the
        // waste takes nothing.
        assertTrue(rules.isValidMove(pile(3), c("KD")));
        assertFalse(rules.isValidMove(pile(3), c("QD")));
        assertTrue(rules.isValidMove(pile(0), c("QD")));
        assertFalse(rules.isValidMove(pile(0), c("QC")));
        assertFalse(rules.isValidMove(pile(0), c("JD")));
        assertFalse(rules.isValidMove(pile(4), c("8H")));
        assertTrue(rules.isValidMove(pile(7), c("AH")));
        assertFalse(rules.isValidMove(pile(7), c("4H")));
        assertFalse(rules.isValidMove(pile(8), c("4H")));
        assertFalse(rules.isValidMove(pile(8), c("4C")));
        assertFalse(rules.isValidMove(pile(12), c("QD")));

        // KS alone on column 0 gets no target, KH, covering the face-down 5S, goes to empty column
        // 3, AD on its ace pile gets none, and 3C goes onto 4H in column 5.
        assertNull(rules.findTarget(c("KS")));
        assertSame(pile(3), rules.findTarget(c("KH")).getPile());
        assertNull(rules.findTarget(c("AD")));
        assertSame(pile(5), rules.findTarget(c("3C")).getPile());
    }

    @Test
    public void scoringStandardAndVegas() {
        launch();
        // Traced: 6H waste to column 0 scores 5 or 0 in Vegas, AH column to pile 7 scores 10 or 5,
        // AH pile 7 to pile 8 scores 0, AH back to column 2 on 2S scores -15 or -5, and 6H to
        // empty column 3 scores 0.
        String[] cards = {"6H", "AH", "AH", "AH", "6H"};
        int[] to = {0, 7, 8, 2, 3};
        int[][] points = {{5, 10, 0, -15, 0}, {0, 5, 0, -5, 0}};
        for (int vegas = 0; vegas < 2; vegas++) {
            clear();
            put(12, "6H");
            put(0, "7S");
            put(1, "AH");
            put(2, "2S");
            // Vegas is set after the setup, and only the recorded moves below are scored.
            AppRegistry.game.setVegas(vegas == 1);
            for (int i = 0; i < cards.length; i++) {
                int score = AppRegistry.gameState.getScore();
                AppRegistry.moveCard(c(cards[i]), pile(to[i]));
                assertEquals(points[vegas][i], AppRegistry.gameState.getScore() - score);
            }
        }
    }
}
