/*
 * Robolectric tests that open the game as if from the launcher and drive its screens, dialogs,
 * sound pool and background render thread through view clicks, touch events and Robolectric
 * shadows. Helpers give the background SurfaceView a fake surface backed by a bitmap, then poll
 * that bitmap for the pixels the render thread draws. Card images are compared with pixels of the
 * sprite-sheet drawables, decoded unscaled. Tests share state through static AppRegistry fields;
 * some set AppRegistry.gameView to null before building a new activity, so it starts as it would
 * in a new process.
 */
package com.zensadex.solitaire;

import static com.zensadex.solitaire.AppStartTest.card;
import static com.zensadex.solitaire.AppStartTest.click;
import static com.zensadex.solitaire.AppStartTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.card.game.solitaire.zensadex.R;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.ui.dialog.*;
import com.zensadex.solitaire.ui.theme.ShootingStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The screens, dialogs, sounds and background animations, run as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class ScreensTest {
    /** A fresh process (no store, PrefKeys' paths in this app's files dir) launched from the launcher. */
    private static ActivityController<GameActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        // The custom image paths are placed in the files dir, so the custom-image test can check
        // that both files exist there.
        PrefKeys.bgImagePath = app.getFilesDir().getPath() + "/bg.png";
        PrefKeys.cardBackImagePath = app.getFilesDir().getPath() + "/card_back.png";
        return AppStartTest.open();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void tap(Card card) {
        // Touches at the centre of the card's view.
        float x = card.view.getWidth() / 2f, y = card.view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        card.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms after the down event; the idle that follows lets the move's animations
        // and sounds run.
        card.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    /** Hands the background a surface, as the system does; returns what the render thread draws on it. */
    private static Bitmap surface(GameActivity a) {
        // The render thread draws into this bitmap, because the proxy's lockCanvas returns a
        // Canvas over it.
        Bitmap frame = Bitmap.createBitmap(a.background.getWidth(), a.background.getHeight(), Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, args) -> m.getName().equals("lockCanvas") ? new Canvas(frame) : null);
        // Each callback registered on the shadow's fake holder is told the surface exists, with
        // the proxy passed as its holder.
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView) Shadow.extract(a.background)).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        return frame;
    }

    /** True when the frame changes within 3 s. */
    private static boolean moves(Bitmap frame) throws InterruptedException {
        // An immutable copy serves as the baseline, and the live frame is compared with it every
        // 100 ms, 30 times.
        Bitmap first = frame.copy(Bitmap.Config.ARGB_8888, false);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            if (!first.sameAs(frame)) return true;
        }
        return false;
    }

    /** The frame's pixel once the render thread has drawn color there, or after 3 s. */
    private static int drawn(Bitmap frame, int x, int y, int color) throws InterruptedException {
        // Returns the pixel actually found, so a failed assertEquals shows what was drawn rather
        // than a bare false.
        for (int i = 0; i < 30 && frame.getPixel(x, y) != color; i++) Thread.sleep(100);
        return frame.getPixel(x, y);
    }

    private static int pixel(Card card, int x, int y) {
        return ((BitmapDrawable) card.view.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** A pixel of a drawable as stored. */
    private static int sheet(int drawable, int x, int y) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Without inScaled = false the decoder would scale by screen density, and the sheet
        // coordinates would shift.
        o.inScaled = false;
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable, o).getPixel(x, y);
    }

    @Test
    public void gameScreenShowsCountersToolbarAndWand() {
        GameActivity a = open().get();
        // A fresh game shows a zero clock, score and move count.
        assertEquals("00:00:00 0 0", a.timeText.getText() + " " + a.scoreText.getText() + " " + a.stepText.getText());
        for (int id : new int[]{R.id.mainButtonUndo, R.id.mainButtonHint, R.id.mainButtonSettings, R.id.mainButtonRestart, R.id.mainButtonTheme}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertEquals(0.5f, a.findViewById(R.id.mainButtonUndo).getAlpha(), 0);   // nothing to undo yet
        assertTrue(a.magicWandView.isShown());
        assertEquals("6", a.magicWandCountText.getText().toString());            // the first day's check-in
        // Auto-complete stays hidden on a fresh deal.
        assertEquals(View.GONE, a.findViewById(R.id.buttonMainAutoComplete).getVisibility());
    }

    @Test
    public void settingsSwitchesChangeWithTheirToastsAndEffects() {
        GameActivity a = open().get();
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        int[] ids = {R.id.v_cards_number, R.id.v_end_animation, R.id.v_sound, R.id.v_vegas_mode, R.id.v_left_handed_mode};
        for (int i = 0; i < ids.length; i++) {
            // Only index 1 and index 2, the end animation and sound switches, start on.
            assertEquals(i == 1 || i == 2, ((CompoundButton) s.findViewById(ids[i])).isChecked());
        }
        click(s.findViewById(R.id.v_cards_number));
        assertEquals(a.getString(R.string.setting_take_effect), ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion sees a new toast from the Vegas switch rather than
        // the draw-count one.
        ShadowToast.reset();
        click(s.findViewById(R.id.v_vegas_mode));
        assertEquals(a.getString(R.string.setting_take_effect), ShadowToast.getTextOfLatestToast());
        click(s.findViewById(R.id.v_end_animation));
        click(s.findViewById(R.id.v_sound));
        // One flip each: the draw count goes to 3 and Vegas mode stays off, since that switch was
        // toggled on above, then end animation and sound go off.
        assertEquals("3 true false false", AppRegistry.gameView.getDrawCount() + " " + AppRegistry.gameView.isVegasMode()
                + " " + AppRegistry.gameView.isEndAnimationEnabled() + " " + AppRegistry.gameView.isSoundEnabled());
        float stockX = AppRegistry.game.getStockPile().getX();
        click(s.findViewById(R.id.v_left_handed_mode));
        // A smaller stock-pile X after the left-handed switch shows the layout moved.
        assertTrue(AppRegistry.game.getStockPile().getX() < stockX);            // the board is mirrored
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_rate).getVisibility()); // remote white list "*"
        assertNotNull(((ImageView) s.findViewById(R.id.language_icon)).getDrawable());
    }

    @Test
    public void fiveQuickTapsOpenTheHiddenInputs() {
        GameActivity a = open().get();
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        for (int i = 0; i < 5; i++) {
            click(s.findViewById(R.id.tv_title));
            // With a second idled between the five taps, the taps do not count as quick, so the
            // settings dialog must still be open.
            idle(1000);                                                  // too slow
        }
        assertTrue(s.isShowing());
        // Five clicks with no idle between them count as quick: settings closes and an input
        // dialog opens.
        for (int i = 0; i < 5; i++) s.findViewById(R.id.tv_title).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertFalse(s.isShowing());
        assertEquals(AppRegistry.dealer.getSeed() + "_1", text(input, R.id.tv_title));   // seed_draw
        input.dismiss();
        s = click(a.findViewById(R.id.mainButtonSettings));
        // The end-animation label has its own five-tap trigger, opening a second hidden input with
        // its own title.
        for (int i = 0; i < 5; i++) s.findViewById(R.id.tv_end_animation).performClick();
        input = ShadowDialog.getLatestDialog();
        assertEquals("Enter animation ID", text(input, R.id.tv_title));
    }

    @Test
    public void themeTileChangesBackgroundFacesAndBackAtOnce() throws Exception {
        GameActivity a = open().get();
        Bitmap frame = surface(a);
        Dialog theme = click(a.findViewById(R.id.mainButtonTheme));
        click(theme.findViewById(R.id.bg_5));                            // theme 6: static
        // The stored top-left pixel of bg_05 is the colour expected at the frame's centre once the
        // render thread draws the static background.
        int bg = sheet(R.drawable.bg_05, 0, 0);
        assertEquals(bg, drawn(frame, frame.getWidth() / 2, frame.getHeight() / 2, bg));
        Card up = AppRegistry.stacks[0].topCard(), down = AppRegistry.stacks[6].cardAt(0);
        // Face sheets use cells 50 wide and 70 tall, with the column chosen by rank and the row by
        // suit; rank 1 of suit 1 samples (45, 60).
        assertEquals(sheet(R.drawable.cards_05, (up.getRank() - 1) * 50 + 45, (up.getSuit() - 1) * 70 + 60), pixel(up, 45, 60));
        // Back cell 5 sampled at its middle: 5 * 50 + 25 = 275, y 35.
        assertEquals(sheet(R.drawable.cards_bg, 5 * 50 + 25, 35), pixel(down, 25, 35));
        assertNotNull(theme.findViewById(R.id.bg_5).getBackground());       // the tile is highlighted
        // Tiles that are not chosen carry no highlight background.
        assertNull(theme.findViewById(R.id.bg_0).getBackground());
    }

    @Test
    public void customBackgroundAndCardBackArePickedSavedAndKept() throws Exception {
        ActivityController<GameActivity> c = open();
        GameActivity a = c.get();
        Bitmap frame = surface(a);
        File picked = new File(a.getCacheDir(), "picked.png");
        // Tile bg_9 picks the background and bg_10 the card back; the loop expects request codes 1
        // and 2 for them.
        int[] tiles = {R.id.bg_9, R.id.bg_10}, colors = {Color.MAGENTA, Color.GREEN};
        for (int i = 0; i < 2; i++) {
            Dialog theme = click(a.findViewById(R.id.mainButtonTheme));
            // The tile starts a GET_CONTENT picker for a result, which the shadow then records.
            theme.findViewById(tiles[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT + " " + (i + 1), pick.intent.getAction() + " " + pick.requestCode);
            // A 200 by 300 image in one solid colour, so that any sampled pixel of the saved copy
            // must be that colour.
            Bitmap image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            image.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(picked)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picked file's URI is returned as a successful result, which brings up the
            // loading dialog while the image is saved.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            // Up to 50 rounds of sleep and looper idling, so that work off the main thread can
            // finish and its result can reach the main looper.
            for (int t = 0; t < 50 && loading.isShowing(); t++) {
                Thread.sleep(100);
                idle(100);
            }
            assertFalse(loading.isShowing() || theme.isShowing());
        }
        assertTrue(new File(PrefKeys.bgImagePath).exists() && new File(PrefKeys.cardBackImagePath).exists());
        // The first run checks the current activity; the second checks a fresh one after a
        // restart, with its own surface attached.
        for (int run = 0; run < 2; run++) {
            assertEquals(Color.MAGENTA, drawn(frame, 10, 10, Color.MAGENTA));
            assertEquals(Color.GREEN, pixel(AppRegistry.stacks[6].cardAt(0), 5, 5));
            c.pause().stop().destroy();
            c = open();                                                  // after a restart too
            frame = surface(c.get());
        }
    }

    @Test
    public void languageConfirmRestartsInThatLocaleAndCancelLeavesIt() {
        GameActivity a = open().get();
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        Dialog lang = click(s.findViewById(R.id.ll_language));
        // The tv_06 label reads Deutsch; iv_06 is its selector.
        assertEquals("Deutsch", text(lang, R.id.tv_06));
        click(lang.findViewById(R.id.iv_06));
        click(lang.findViewById(R.id.tv_cancel));
        assertEquals("default", AppRegistry.gameView.getLanguage());
        // Cancel keeps the "default" language and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        lang = click(s.findViewById(R.id.ll_language));
        click(lang.findViewById(R.id.iv_06));
        click(lang.findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Clearing the registry's view makes the relaunched activity start as a new process would.
        AppRegistry.gameView = null;
        GameActivity b = Robolectric.buildActivity(GameActivity.class, restart).setup().get();
        assertEquals("de", b.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Optionen", ((TextView) b.findViewById(R.id.mainButtonSettings)).getText().toString());
        s = click(b.findViewById(R.id.mainButtonSettings));
        click(s.findViewById(R.id.v_cards_number));
        assertEquals("Die Einstellung gilt ab dem nächsten Spiel.", ShadowToast.getTextOfLatestToast());
        lang = click(s.findViewById(R.id.ll_language));                 // Default brings English back
        // iv_00 is the default choice, which brings the English labels back.
        click(lang.findViewById(R.id.iv_00));
        click(lang.findViewById(R.id.tv_confirm));
        AppRegistry.gameView = null;
        b = Robolectric.buildActivity(GameActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        assertEquals("Settings", ((TextView) b.findViewById(R.id.mainButtonSettings)).getText().toString());
    }

    @Test
    public void rateFiveStarsOpensTheStoreFewerTheFeedbackDialog() {
        GameActivity a = open().get();
        Dialog s = click(a.findViewById(R.id.mainButtonSettings));
        Dialog rate = click(s.findViewById(R.id.ll_rate));
        // Opening the rating dialog closes settings, and its confirm stays disabled until a star
        // is chosen.
        assertFalse(s.isShowing() || rate.findViewById(R.id.tv_confirm).isEnabled());
        click(rate.findViewById(R.id.iv_star5));
        click(rate.findViewById(R.id.tv_confirm));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.card.game.solitaire.zensadex", store.getData().toString());
        rate = click(click(a.findViewById(R.id.mainButtonSettings)).findViewById(R.id.ll_rate));
        click(rate.findViewById(R.id.iv_star3));
        // Three stars leads to the feedback dialog instead of the store, and no activity starts.
        Dialog feedback = click(rate.findViewById(R.id.tv_confirm));
        assertTrue(feedback instanceof FeedbackDialog && feedback.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newGamePointsIntroAndWonDialogsShowTheirContent() {
        GameActivity a = open().get();
        Dialog newGame = click(a.findViewById(R.id.mainButtonRestart));
        assertTrue(newGame instanceof NewGameDialog && newGame.findViewById(R.id.tv_new_winnable_game).isShown());
        newGame.dismiss();
        // With no wand points, tapping the wand opens the points dialog.
        AppRegistry.gameView.setWandPoints(0);
        Dialog points = click(a.magicWandView);
        assertTrue(points instanceof PointsDialog);
        assertTrue(text(points, R.id.tv_video_reward_value).startsWith("+3"));    // magicwand_video_bonus
        assertTrue(text(points, R.id.tv_victory_reward_value).startsWith("+1"));  // magicwand_win_bonus
        points.dismiss();
        new ErrorDialog(a, a).show();                                    // as RewardedInterstitialManager shows it
        assertEquals("+3", text(ShadowDialog.getLatestDialog(), R.id.tv_video_reward_value));
        ShadowDialog.getLatestDialog().dismiss();
        a.showWonDialog();
        Dialog won = ShadowDialog.getLatestDialog();
        // The won dialog shows the current score and moves as plain numbers.
        assertEquals(AppRegistry.gameState.getScore() + " " + AppRegistry.gameState.getMoves(),
                text(won, R.id.scores_content) + " " + text(won, R.id.step_content));
        assertTrue(text(won, R.id.time_content).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(won, R.id.rewarded_content).startsWith("+1"));
        assertEquals(360f, won.findViewById(R.id.star_a).getRotation(), 0); // the stars have started turning
        won.dismiss();
        // In landscape the won layout has no star_a view, so the second won dialog has no turning
        // stars.
        RuntimeEnvironment.setQualifiers("+land");
        idle(300);
        a.showWonDialog();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.star_a));
    }

    @Test
    public void piracyNoticeShowsForAnotherPackageNameAndClosesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The package name in the base context's package info is replaced, and a package with that
        // name is installed so the package manager can look it up.
        ReflectionHelpers.setField(ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo"), "mPackageName", "com.copy.solitaire");
        PackageInfo copy = new PackageInfo();
        copy.packageName = "com.copy.solitaire";
        copy.signatures = new Signature[]{new Signature("308201a4")};
        shadowOf(app.getPackageManager()).installPackage(copy);
        AppRegistry.gameView = null;
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The notice is the first dialog the new activity shows.
        Dialog notice = ShadowDialog.getShownDialogs().get(0);
        assertTrue(notice instanceof MessageDialog && notice.isShowing());
        assertEquals(a.getString(R.string.piracy_notify), text(notice, R.id.tv_message));
        click(notice.findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
    }

    @Test
    public void soundsPlayForEachActionAndNotWhenSoundIsOff() {
        ActivityController<GameActivity> c = open();
        // played() reports each sound by whether it was played, so this order is fixed by its
        // arrays and not by the order of play.
        assertEquals("deck hint up flip complete", played(c.get()));
        click(click(c.get().findViewById(R.id.mainButtonSettings)).findViewById(R.id.v_sound));
        c.pause().stop().destroy();
        // The sound switch stays off after the restart, so nothing plays, not even the deal's deck
        // sound.
        assertEquals("", played(open().get()));
    }

    /** The deal's sound, then a hint, a card to a foundation, one onto a column, and auto-complete. */
    private static String played(GameActivity a) {
        ShadowSoundPool pool = AppStartTest.sounds();
        // The deck sound from the deal is checked before the board is rearranged.
        String s = pool.wasResourcePlayed(R.raw.deck) ? "deck" : "";
        for (Card card : AppRegistry.cards) {   // all face up: 6S alone, 5H alone, AD alone, the rest on four columns
            // Three named cards each go alone to piles 4, 5 and 6; all other cards spread by card
            // index modulo 4 over piles 0 to 3.
            int pile = card == card(3, 6) ? 4 : card == card(2, 5) ? 5 : card == card(4, 1) ? 6 : card.getCardIndex() % 4;
            AppRegistry.moveCardWithMode(card, AppRegistry.stacks[pile], 2);
            card.turnFaceUp();
        }
        idle(1000);
        click(a.findViewById(R.id.mainButtonHint));
        idle(2000);
        tap(card(4, 1));
        tap(card(2, 5));
        String[] names = {"hint", "up", "flip", "complete"};
        int[] ids = {R.raw.hint, R.raw.up, R.raw.flip, R.raw.complete};
        // Each remaining sound is checked on its own and appended in array order.
        for (int i = 0; i < ids.length; i++) {
            if (pool.wasResourcePlayed(ids[i])) s += " " + names[i];
        }
        return s.trim();
    }

    @Test
    public void backgroundAnimationsOfThemesOneToFiveRunAndStopWithTheActivity() throws Exception {
        ActivityController<GameActivity> c = open();
        GameActivity a = c.get();
        Bitmap frame = surface(a);
        click(click(a.findViewById(R.id.mainButtonTheme)).findViewById(R.id.bg_5)).dismiss();
        idle(100);
        // Waits until the static background is drawn, so that its first drawing is not counted as
        // movement.
        drawn(frame, frame.getWidth() / 2, frame.getHeight() / 2, sheet(R.drawable.bg_05, 0, 0));
        assertFalse("theme 6", moves(frame));
        // Tile bg_1 is one of the animated themes, so the frame must start changing.
        click(click(a.findViewById(R.id.mainButtonTheme)).findViewById(R.id.bg_1)).dismiss();
        assertTrue(moves(frame));
        c.pause().stop().destroy();
        // Gives the render thread time to stop before the new baseline is taken.
        Thread.sleep(200);
        assertFalse(moves(frame));
    }

    @Test
    public void shootingStarDrawsTheHeadOfEachFrameOpaque() {
        List<Integer> alphas = new ArrayList<>();
        // This canvas records the paint alpha of each drawLine call and draws nothing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
                alphas.add(p.getAlpha());
            }
        };
        ShootingStar star = new ShootingStar();
        star.init(RuntimeEnvironment.getApplication(), 360, 640);
        star.draw(canvas);
        star.draw(canvas);                                               // the second frame starts at line 20
        // Index 20 is the first line of the second frame, so the first frame drew 20 lines; that
        // head line must be fully opaque.
        assertEquals(255, (int) alphas.get(20));
    }
}
