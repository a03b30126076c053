package com.zensadex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as a device would (application from the manifest, the launcher activity,
 * the main looper until the first layout and deal), writes target/screenshot.png and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class AppStartTest {

    /**
     * A fresh process (no preferences store yet, none of the statics the app keeps) with the package
     * installed with a signing certificate, as a device has it, launched from the launcher; the main
     * looper runs until the first layout and deal.
     */
    public static ActivityController<GameActivity> open() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppRegistry.gameView = null;
        AppRegistry.dailyStats = null;
        AppRegistry.dragger.clear();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("308201a4")};
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller;
    }

    public static GameActivity launch() {
        return open().get();
    }

    /** Runs the main looper for ms of its clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks v, lets the click settle and returns the dialog shown last. */
    public static Dialog click(View v) {
        v.performClick();
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    /** Every pile's card ids bottom to top, + face up, - face down. */
    public static String board() {
        StringBuilder s = new StringBuilder();
        for (Pile pile : AppRegistry.stacks) {
            for (int n = 0; n < pile.size(); n++) {
                s.append(pile.cardAt(n).getCardIndex()).append(pile.cardAt(n).isFaceUp() ? "+" : "-");
            }
            s.append('|');
        }
        return s.toString();
    }

    public static Card card(int suit, int rank) {
        return AppRegistry.cards[(suit - 1) * 13 + rank - 1];
    }

    public static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(AppRegistry.soundEffects, "soundPool"));
    }

    @Test
    public void launcherActivityDealsTheBoard() throws Exception {
        ShadowLog.stream = System.out;
        GameActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        for (int c = 0; c < 7; c++) {
            assertEquals(c + 1, AppRegistry.stacks[c].size());
            assertTrue(AppRegistry.stacks[c].topCard().isFaceUp());
        }
        assertEquals(24, AppRegistry.stacks[11].size());

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
