/*
 * Robolectric tests of the play aids and the end of a game: hint, magic wand, auto-complete, and
 * the win with its bonus and dialogs. They also cover the new-game dialog's three deals, the
 * hidden game-number and end-animation inputs, and the daily check-in bonus. Each test gets a
 * freshly launched GameActivity, and most build a chosen position with arrange, which moves cards
 * through AppRegistry before acting on views. Results are read from the board text, pile ids and
 * positions, the sounds played, the latest dialog and GameView's counters. Timed effects are
 * waited out with idle or idleUntil, or stepped task by task on the main looper where a
 * mid-animation position is checked.
 */
package com.zensadex.solitaire;

import static com.zensadex.solitaire.AppStartTest.card;
import static com.zensadex.solitaire.AppStartTest.idle;
import static com.zensadex.solitaire.AppStartTest.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.card.game.solitaire.zensadex.R;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.ui.dialog.InputDialog;
import com.zensadex.solitaire.ui.dialog.NewGameDialog;
import com.zensadex.solitaire.ui.dialog.PointsDialog;
import com.zensadex.solitaire.ui.dialog.WonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Hint, magic wand, auto-complete, the win, the new-game dialog, hidden inputs, check-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class WinFlowTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = AppStartTest.launch();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The wobble (250 ms) and the celebration (2.5 s) run on the wall clock: idle until done. */
    private static void idleUntil(BooleanSupplier done) {
        // Idles in 100 ms steps for at most 20 s of wall clock and returns quietly on timeout, so
        // callers assert the condition themselves.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
    }

    private static WonDialog awaitWonDialog() {
        // If the won dialog never appears, the cast below throws instead of returning.
        idleUntil(() -> dialog() instanceof WonDialog);
        return (WonDialog) dialog();
    }

    /**
     * Ranks up to home on the foundations, the given cards face down in the stock, the rest face up
     * in four alternating runs from the Kings down (columns 0-3).
     */
    private static void arrange(int home, Card... stock) {
        // Every card first goes to pile 12, so the later moves build on otherwise empty piles.
        for (Card card : AppRegistry.cards) {
            AppRegistry.moveCardWithMode(card, AppRegistry.stacks[12], 2);
        }
        idle(500);
        List<Card> inStock = Arrays.asList(stock);
        // Stock cards are placed first and turned face down; the loop below skips them.
        for (Card card : stock) {
            AppRegistry.moveCardWithMode(card, AppRegistry.game.getStockPile(), 2);
            card.turnFaceDown();
        }
        for (int rank = 1; rank <= 13; rank++) {
            for (int suit = 1; suit <= 4; suit++) {
                // Ranks up to home go to foundation 6+suit in rising order, and later steps take
                // rank 14+home-rank, from King down. The column is (suit>2?2:0)+(suit+rank)%2.
                // With home 5, step 6 puts the Kings of suits 1-4 in columns 0, 1, 2, 3 and step 7
                // puts the Queens in 1, 0, 3, 2, so the paired suits swap columns at each rank.
                Card card = card(suit, rank <= home ? rank : 14 + home - rank);
                if (!inStock.contains(card)) {
                    AppRegistry.moveCardWithMode(card, AppRegistry.stacks[rank <= home ? 6 + suit
                            : (suit > 2 ? 2 : 0) + (suit + card.getRank()) % 2], 2);
                    card.turnFaceUp();
                }
            }
        }
        idle(500);
    }


    private static void assertFreshDeal() {
        // A new deal has c+1 cards in column c and the remaining 52 − 28 = 24 in the stock.
        for (int c = 0; c < 7; c++) {
            assertEquals(c + 1, AppRegistry.stacks[c].size());
        }
        assertEquals(24, AppRegistry.game.getStockPile().size());
    }

    @Test
    public void hintShowsAUsefulMoveElseWobblesAndLongPressDeals() {
        View hint = activity.findViewById(R.id.mainButtonHint);
        // With home 5 the sixes top the columns; the six of suit 2 lies in column 0 because
        // (2+6)%2 is 0.
        arrange(5);
        Card six = card(2, 6);
        float x = six.getX(), y = six.getY();
        hint.performClick();
        assertTrue(AppRegistry.moveController.isActive());
        assertTrue(sounds().wasResourcePlayed(R.raw.hint));
        // Steps the main looper one task at a time, at most 50, until the card has risen 20 px
        // toward its foundation.
        for (int i = 0; i < 50 && six.getY() > y - 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("6♥ flies up to its foundation", six.getY() <= y - 20);
        // The hint only shows the move: once the animation ends, the six is back in column 0 at
        // its old position.
        idle(2000);
        assertFalse(AppRegistry.moveController.isActive());
        assertEquals(0, six.getPileId());
        assertEquals(x, six.getX(), 0.5f);
        assertEquals(y, six.getY(), 0.5f);

        // Only 2♥ onto 3♠ is legal, and it uncovers nothing: no hint, the stock's top card wobbles.
        arrange(0, card(1, 1), card(2, 1), card(3, 1), card(4, 1), card(4, 2));
        // The board is saved before the hint to show that a hint with no useful move changes
        // nothing.
        String before = AppStartTest.board();
        sounds().clearPlayed();
        hint.performClick();
        assertFalse(AppRegistry.moveController.isActive());
        assertFalse(sounds().wasResourcePlayed(R.raw.hint));
        assertTrue(sounds().wasResourcePlayed(R.raw.error));
        // The wobble must end with the stock's top card back at its old x.
        Card top = AppRegistry.game.getStockPile().topCard();
        float stockX = top.getX();
        assertTrue(AppRegistry.animations.isWobbling());
        idleUntil(() -> !AppRegistry.animations.isWobbling());
        assertFalse(AppRegistry.animations.isWobbling());
        assertEquals(stockX, top.getX(), 0);
        assertEquals(before, AppStartTest.board());

        // The long press deals a new game, since nothing is running.
        hint.performLongClick();
        idle(2000);
        assertFreshDeal();
    }

    @Test
    public void magicWandMovesTheNextFoundationCardOrOpensThePointsDialog() {
        View wand = activity.findViewById(R.id.v_magic_wand);
        TextView count = activity.findViewById(R.id.tv_magic_wand_count);
        // A♣ lies face down under 2♥ in column 4.
        Card ace = card(1, 1), two = card(2, 2);
        arrange(0, ace);
        AppRegistry.moveCardWithMode(ace, AppRegistry.stacks[4], 2);
        AppRegistry.moveCardWithMode(two, AppRegistry.stacks[4], 2);
        idle(500);
        // The wand starts at 6 points. One use takes it to 5 and moves the ace to foundation 7
        // face up, and the card above the ace drops to column 4's base position.
        assertEquals(6, AppRegistry.gameView.getWandPoints(), 0);
        wand.performClick();
        idle(3000);
        assertEquals(7, ace.getPileId());
        assertTrue(ace.isFaceUp());
        assertEquals(AppRegistry.stacks[4].getY(), two.getY(), 0.5f);
        assertEquals(5, AppRegistry.gameView.getWandPoints(), 0);
        assertEquals("5", count.getText().toString());

        // Half a point is less than the one point a use took, so the click opens the points dialog
        // and leaves the board as it was.
        AppRegistry.gameView.setWandPoints(0.5f);
        String before = AppStartTest.board();
        wand.performClick();
        idle(500);
        assertTrue(dialog() instanceof PointsDialog);
        assertTrue(dialog().isShowing());
        assertEquals(before, AppStartTest.board());
    }

    @Test
    public void autoCompleteButtonAppearsAndPlaysEveryCardHome() {
        View button = activity.findViewById(R.id.buttonMainAutoComplete);
        Card jack = card(1, 11);
        // With home 11 the foundations hold Ace to Jack and each of columns 0-3 holds a King then
        // a Queen; with the Jack of suit 1 moved to pile 12, check must keep the button hidden.
        arrange(11);
        AppRegistry.moveCardWithMode(jack, AppRegistry.stacks[12], 2);
        idle(500);
        AppRegistry.rules.check();
        assertFalse(button.getVisibility() == View.VISIBLE);

        int won = AppRegistry.gameView.getGamesWon();
        // Returning the Jack to foundation 7 shows the button and plays the complete sound.
        AppRegistry.moveCard(jack, AppRegistry.stacks[7]);
        idle(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(sounds().wasResourcePlayed(R.raw.complete));
        button.performClick();
        assertFalse(button.getVisibility() == View.VISIBLE);
        // A long press on hint deals only when nothing runs.
        activity.findViewById(R.id.mainButtonHint).performLongClick();
        // Auto-complete is still running after the long press, and the game goes on to the win.
        assertTrue(AppRegistry.autoComplete.isRunning());
        awaitWonDialog();
        assertTrue(AppRegistry.game.isBoardWon());
        assertTrue(AppRegistry.dealer.isFinished());
        assertTrue(dialog() instanceof WonDialog);
        assertEquals(won + 1, AppRegistry.gameView.getGamesWon());
    }

    @Test
    public void theWinCountsAddsTheBonusShowsWonThenNewGameDialog() {
        // End animation off in settings: the won dialog follows the win at once.
        activity.findViewById(R.id.mainButtonSettings).performClick();
        dialog().findViewById(R.id.v_end_animation).performClick();
        dialog().dismiss();
        // With home 12 only the Kings remain in the columns; three go straight to foundations 7-9,
        // and the last is played with moveCard as the winning move.
        arrange(12);
        for (int suit = 1; suit <= 3; suit++) {
            AppRegistry.moveCardWithMode(card(suit, 13), AppRegistry.stacks[6 + suit], 2);
        }
        idle(500);
        // The counters are read before the win so the test can check what the win adds.
        int won = AppRegistry.gameView.getGamesWon(), played = AppRegistry.gameView.getGamesPlayed();
        float points = AppRegistry.gameView.getWandPoints();
        AppRegistry.moveCard(card(4, 13), AppRegistry.stacks[10]);
        idle(500);
        assertTrue(AppRegistry.dealer.isFinished());
        assertEquals(won + 1, AppRegistry.gameView.getGamesWon());
        // The win adds the activity's wand bonus, and the won dialog shows it as "+bonus".
        assertEquals(points + activity.getMagicWandWinBonus(), AppRegistry.gameView.getWandPoints(), 0);
        List<Integer> history = AppRegistry.gameView.getHistory();
        assertTrue(history.get(history.size() - 1) > 0);
        WonDialog wonDialog = (WonDialog) dialog();
        assertTrue(wonDialog.isShowing());
        assertEquals("+" + activity.getMagicWandWinBonus(), ((TextView) wonDialog.findViewById(R.id.rewarded_content)).getText().toString());
        // Hint and wand stay disabled until a new game is dealt.
        assertFalse(activity.findViewById(R.id.mainButtonHint).isEnabled());
        assertFalse(activity.findViewById(R.id.v_magic_wand).isEnabled());

        // Confirming the won dialog leads to the new-game dialog, whose new-game choice deals
        // fresh and enables hint again.
        wonDialog.findViewById(R.id.tv_confirm).performClick();
        idle(1000);
        assertFalse(wonDialog.isShowing());
        assertTrue(dialog() instanceof NewGameDialog);
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.tv_new_game).performClick();
        idle(2000);
        assertFreshDeal();
        assertTrue(activity.findViewById(R.id.mainButtonHint).isEnabled());
        // The won game was counted once, by the win.
        assertEquals(played + 1, AppRegistry.gameView.getGamesPlayed());
    }

    @Test
    public void newGameDialogReplaysDealsNewAndWinnable() {
        // The stock tap changes the board, so a replay that matches the saved board shows the deal
        // was restarted.
        String deal = AppStartTest.board();
        AppRegistry.game.dealFromDeck();
        idle(500);
        View restart = activity.findViewById(R.id.mainButtonRestart);
        restart.performClick();
        dialog().findViewById(R.id.tv_redeal).performClick();
        idle(2000);
        assertEquals(deal, AppStartTest.board());
        assertFalse(dialog().isShowing());

        // A new deal adds 1 to the game number and one entry to the history; the winnable deal
        // below adds the same again.
        int number = AppRegistry.gameView.getGameNumber();
        int picks = AppRegistry.gameView.getHistory().size();
        restart.performClick();
        dialog().findViewById(R.id.tv_new_game).performClick();
        idle(2000);
        assertFreshDeal();
        assertEquals(number + 1, AppRegistry.gameView.getGameNumber());
        assertEquals(picks + 1, AppRegistry.gameView.getHistory().size());

        // One pick recorded per winnable deal (chooseIndex ran twice).
        restart.performClick();
        dialog().findViewById(R.id.tv_new_winnable_game).performClick();
        idle(2000);
        assertFreshDeal();
        assertEquals(number + 2, AppRegistry.gameView.getGameNumber());
        assertEquals(picks + 2, AppRegistry.gameView.getHistory().size());
        assertTrue(AppRegistry.dealer.getSeed() >= 0);
    }

    /** Taps the label 5 times in settings, types value into the hidden input and confirms. */
    private InputDialog hiddenInput(int label, String value) {
        activity.findViewById(R.id.mainButtonSettings).performClick();
        Dialog settings = dialog();
        for (int i = 0; i < 5; i++) {
            settings.findViewById(label).performClick();
        }
        // The fifth tap opens the hidden InputDialog, which is returned so callers can check it
        // after confirming.
        InputDialog input = (InputDialog) dialog();
        ((EditText) input.findViewById(R.id.tv_input)).setText(value);
        input.findViewById(R.id.tv_confirm).performClick();
        return input;
    }

    /** How far the card centres are from lying on one circle around the middle of the board. */
    private float ringSpread() {
        View box = activity.animationContainer;
        float min = Float.MAX_VALUE, max = 0;
        for (Card card : AppRegistry.cards) {
            // Distance from each card's centre to the centre of the animation container; max minus
            // min is 0 when all centres lie on one circle.
            float d = (float) Math.hypot(card.getX() + Card.cardWidth / 2f - box.getWidth() / 2f,
                    card.getY() + Card.cardHeight / 2f - box.getHeight() / 2f);
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        return max - min;
    }

    @Test
    public void hiddenInputsDealGameNAndPlayEndAnimationN() {
        hiddenInput(R.id.tv_title, "5");
        idle(2000);
        String game5 = AppStartTest.board();
        int seed = AppRegistry.dealer.getSeed();
        AppRegistry.game.dealFromDeck();
        // After the stock tap, entering 5 again must deal the same board, and the dialog title
        // then reads the seed followed by "_1".
        InputDialog input = hiddenInput(R.id.tv_title, "5");
        idle(2000);
        assertEquals(seed + "_1", ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(game5, AppStartTest.board());
        assertFalse(input.isShowing());

        // A non-numeric entry leaves the dialog open and deals nothing, so cancelling leaves game
        // 5 on the board.
        input = hiddenInput(R.id.tv_title, "five");
        assertTrue(input.isShowing());
        input.findViewById(R.id.tv_cancel).performClick();
        assertEquals(game5, AppStartTest.board());

        // Style 2 is the circle: every card's centre at the same distance from the middle.
        hiddenInput(R.id.tv_end_animation, "2");
        // The dealer counts as finished as soon as the style is entered.
        assertTrue(AppRegistry.dealer.isFinished());
        float spread = Float.MAX_VALUE;
        // Steps at most 20 main-looper tasks until every card centre lies within 2 px of one
        // circle.
        for (int i = 0; i < 20 && spread > 2; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            spread = ringSpread();
        }
        assertEquals(0, spread, 2);
        assertTrue(awaitWonDialog().isShowing());
    }

    @Test
    public void dailyCheckInAddsTheBonusOnceADayInTheFirstWeek() {
        // A fresh start has 6 wand points, and launching again on the same day adds nothing.
        assertEquals(6, AppRegistry.gameView.getWandPoints(), 0);
        AppStartTest.launch();
        assertEquals(6, AppRegistry.gameView.getWandPoints(), 0);

        // Checked in on an earlier day, third day of use: 6 + 15 while 20 points or fewer.
        AppRegistry.gameView.setCheckinDays("20000101-");
        // 86400000 ms is one day, so a first launch 2 days and a minute ago makes today the third
        // day of use; with the check-in on an earlier day, the bonus brings the points to 27, and
        // the label shows it.
        AppRegistry.gameView.setFirstLaunchTime(System.currentTimeMillis() - 2 * 86400000L - 60000L);
        GameActivity third = AppStartTest.launch();
        assertEquals(27, AppRegistry.gameView.getWandPoints(), 0);
        assertEquals("27", ((TextView) third.findViewById(R.id.tv_magic_wand_count)).getText().toString());

        AppRegistry.gameView.setCheckinDays("20000101-");
        // Seven days and a minute after the first launch is past the first week, so the points
        // stay at 27.
        AppRegistry.gameView.setFirstLaunchTime(System.currentTimeMillis() - 7 * 86400000L - 60000L);
        AppStartTest.launch();
        assertEquals(27, AppRegistry.gameView.getWandPoints(), 0);
    }
}
