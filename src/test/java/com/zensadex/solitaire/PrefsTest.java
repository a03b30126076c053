/*
 * Robolectric tests that change settings, win a game or deal from the stock, then destroy the
 * activity and open a fresh one to check that what reads back from the store matches what was seen
 * before. Each test drives the UI through AppStartTest's click and idle helpers, and reads stored
 * values through the getters on AppRegistry.gameView. The last test checks the day arithmetic of
 * DateUtils under a time zone with a spring clock change, and puts the default zone back
 * afterwards.
 */
package com.zensadex.solitaire;

import static com.zensadex.solitaire.AppStartTest.click;
import static com.zensadex.solitaire.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.card.game.solitaire.zensadex.R;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.ui.GameView;
import com.zensadex.solitaire.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;


/** The preferences store keeps settings, progress and the saved game across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class PrefsTest {
    /** The user leaves the app and it is started again in a new process. */
    private static ActivityController<GameActivity> restart(ActivityController<GameActivity> c) {
        // The activity is taken through pause, stop and destroy before a new one opens, so the
        // store holds whatever the app writes during those lifecycle steps.
        c.pause().stop().destroy();
        return AppStartTest.open();
    }

    private static String slots() {
        StringBuilder s = new StringBuilder();
        // Reads slot indexes 0 to 4 of the draw-3 winnable-game keys, one line each; a slot read
        // as empty leaves an empty line, which the slot test's wait loop detects as a double
        // newline or a leading newline.
        for (int i = 0; i < 5; i++) s.append(AppRegistry.gameView.getString("savedWinnableGame_3_0_" + i)).append('\n');
        return s.toString();
    }

    @Test
    public void settingsSurviveARestart() {
        ActivityController<GameActivity> c = AppStartTest.open();
        GameActivity a = c.get();
        // The click helper returns the dialog the click opened, so the theme dialog is dismissed
        // once tile bg_4 is picked.
        click(click(a.findViewById(R.id.mainButtonTheme)).findViewById(R.id.bg_4)).dismiss();
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        int[] ids = {R.id.v_cards_number, R.id.v_end_animation, R.id.v_sound, R.id.v_vegas_mode, R.id.v_left_handed_mode};
        // Each switch is flipped once from its default; ScreensTest shows the defaults as false,
        // true, true, false, false, which is why the expected values after the restart are the
        // inverse.
        for (int id : ids) click(s.findViewById(id));
        Dialog lang = click(s.findViewById(R.id.ll_language));
        click(lang.findViewById(R.id.iv_06));
        click(lang.findViewById(R.id.tv_confirm));                         // restarts the app

        a = restart(c).get();
        s = click(a.findViewById(R.id.mainButtonSettings));
        boolean[] after = {true, false, false, true, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(after[i], ((CompoundButton) s.findViewById(ids[i])).isChecked());
        }
        // A stock pile left of the background's middle shows that the left-handed layout came
        // back.
        assertTrue(AppRegistry.game.getStockPile().getX() < a.background.getWidth() / 2);   // left hand
        assertEquals("de", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A non-null background on a tile or language icon marks the saved selection.
        assertNotNull(click(s.findViewById(R.id.ll_language)).findViewById(R.id.iv_06).getBackground());
        assertNotNull(click(a.findViewById(R.id.mainButtonTheme)).findViewById(R.id.bg_4).getBackground());
        // Vegas mode takes effect only from the next game, so a new game is dealt before isVegas
        // is checked.
        click(click(a.findViewById(R.id.mainButtonRestart)).findViewById(R.id.tv_new_game));
        assertTrue(AppRegistry.game.isVegas());                          // in the next game
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inScaled = false;
        // The sheet is decoded unscaled so its pixels line up with the stored image; back cell 4
        // of 50-pixel cells, sampled at x 25 and y 35 inside it, gives x 225, matching tile bg_4
        // as bg_5 matches cell 5 in ScreensTest.
        int back = BitmapFactory.decodeResource(a.getResources(), R.drawable.cards_bg, o).getPixel(4 * 50 + 25, 35);
        Card down = AppRegistry.stacks[6].cardAt(0);
        assertEquals(back, ((BitmapDrawable) down.view.getDrawable()).getBitmap().getPixel(25, 35));
    }

    @Test
    public void progressSurvivesARestart() throws Exception {
        ActivityController<GameActivity> c = AppStartTest.open();
        GameActivity a = c.get();
        // Kept so the test can show that later launches do not rewrite the first launch time.
        long firstLaunch = AppRegistry.gameView.getFirstLaunchTime();
        // The day of first launch counts as day 1, so moving the first launch two days back gives
        // 3 further down.
        assertEquals(1, a.userAgeDays);
        assertEquals("6", a.magicWandCountText.getText().toString());     // the first day's check-in
        click(a.magicWandView);                                           // a card flies home: points, a move
        idle(2000);
        // Without this sleep the recorded shortest time would stay 0 and the best-records check
        // below would fail.
        Thread.sleep(1100);                                               // the clock counts real seconds
        idle(1000);
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        // Five quick clicks on the end-animation label open a hidden input dialog, which is then
        // fetched as the latest dialog.
        for (int i = 0; i < 5; i++) s.findViewById(R.id.tv_end_animation).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_input)).setText("1");
        click(input.findViewById(R.id.tv_confirm));                       // the hidden input wins the game
        // Gives the win's animations time to finish so the won dialog is showing when its confirm
        // is clicked.
        idle(5000);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)); // closes the won dialog
        GameView store = AppRegistry.gameView;
        assertTrue(store.getBestScore() > 0 && store.getFewestMoves() > 0 && store.getShortestTime() > 0);
        assertEquals(1, store.getGamesWon());
        assertEquals(1, store.getReviewPlayCount());
        String progress = progress();
        int parity = store.getLaunchParity();

        c = restart(c);
        assertEquals(progress, progress());
        assertEquals("6", c.get().magicWandCountText.getText().toString());  // 6 - 1 + the win bonus; no second check-in
        assertEquals(firstLaunch, AppRegistry.gameView.getFirstLaunchTime());
        assertNotEquals(parity, AppRegistry.gameView.getLaunchParity());      // flips at every launch
        assertEquals(1, c.get().userAgeDays);

        // 2 * 86400000 ms is two days, so the age after the next launch is 1 + 2 = 3.
        AppRegistry.gameView.setFirstLaunchTime(firstLaunch - 2 * 86400000L);   // two days later
        assertEquals(3, restart(c).get().userAgeDays);
    }

    private static String progress() {
        GameView g = AppRegistry.gameView;
        // Twelve counters are joined with spaces so that one string comparison covers them all,
        // and a failure shows which field differs.
        return g.getGamesPlayed() + " " + g.getGamesWon() + " " + g.getBestScore() + " " + g.getFewestMoves() + " "
                + g.getMostMoves() + " " + g.getLongestTime() + " " + g.getShortestTime() + " " + g.getTotalTime() + " "
                + g.getWinsWithoutUndo() + " " + g.getWandPoints() + " " + g.getCheckinDays() + " " + g.getReviewPlayCount();
    }

    @Test
    public void savedGameAndSolverSlotsRoundTripThroughTheStore() throws Exception {
        ActivityController<GameActivity> c = AppStartTest.open();
        GameActivity a = c.get();
        // ScreensTest shows this switch setting the draw count to 3, which selects the draw-3
        // solver slots that slots() reads.
        click(click(a.findViewById(R.id.mainButtonSettings)).findViewById(R.id.v_cards_number)).dismiss();  // draw 3: its solver slots
        View stock = AppRegistry.game.getStockPile().topCard().view;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, on the stock's top card.
        stock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));     // deals from the stock
        stock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        // Board snapshot taken before the restart, to be compared with the board after it.
        String board = AppStartTest.board();
        // Polls up to 300 times at 100 ms, about 30 s, until no slot reports "creating" and none
        // is empty.
        for (int i = 0; i < 300 && (slots().contains("creating") || slots().contains("\n\n") || slots().startsWith("\n")); i++) {
            Thread.sleep(100);
        }
        String slots = slots();
        assertFalse(slots.contains("creating"));

        a = restart(c).get();
        assertEquals(board, AppStartTest.board());
        assertEquals(slots, slots());
        click(click(a.findViewById(R.id.mainButtonRestart)).findViewById(R.id.tv_new_winnable_game));
        // The third ';'-separated field of slot 0's line is taken as the seed that the new
        // winnable game deals from.
        assertEquals(Integer.parseInt(slots.split("\n")[0].split(";")[2]), AppRegistry.dealer.getSeed());
        assertNotEquals(slots, slots());                                  // the slot was used and is made again
    }

    @Test
    public void daysBetweenCountsWholeDaysOverASpringClockChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));   // clocks go forward on 10 March 2024
        try {
            // The two days span only 47 hours here, so dividing the milliseconds by 24 hours would
            // floor 1.96 to 1; the expected 2 counts calendar days.
            assertEquals(2, DateUtils.daysBetween("20240309", "20240311"));
        } finally {
            // The default zone is JVM-wide, so it is restored even if the assertion fails, keeping
            // other tests unaffected.
            TimeZone.setDefault(zone);
        }
    }
}
