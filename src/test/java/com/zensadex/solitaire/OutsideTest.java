/*
 * Drives the launched game through Robolectric to check how it uses its outside services: the
 * configured defaults read at start, banner placement and toolbar toggling, interstitial pacing by
 * time and action count, rewarded video for wand points, the subscription purchase, batched
 * analytics, feedback stored in Firestore, age and country ad rules, the ad-click protection
 * window, and banner lifetime and destruction. Every test starts from AppStartTest.launch() or
 * open(), which reset the registry statics they clear before a fresh start. Private fields and
 * methods are reached by reflection, and results are read from views, dialogs, toasts and the
 * Robolectric log after the needed looper has run.
 */
package com.zensadex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.card.game.solitaire.zensadex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zensadex.solitaire.ads.BannerManager;
import com.zensadex.solitaire.ads.FacebookRewarded;
import com.zensadex.solitaire.ads.RewardListener;
import com.zensadex.solitaire.ads2.AdmobBanner;
import com.zensadex.solitaire.ads2.BannerAdapter;
import com.zensadex.solitaire.ads2.FallbackBanner;
import com.zensadex.solitaire.util.ReminderScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import static java.util.Collections.frequency;
import java.util.List;
import java.util.Map;

/**
 * The outside services as a user meets them: ads, rewarded video, the remove-ads subscription,
 * analytics and feedback, each joined to its stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class OutsideTest {

    /** Runs the main looper for a second, then the flushes due on AnalyticsLogger's "EventWriter". */
    private static List<String> analyticsEvents() throws Exception {
        // A second of the main looper's clock lets posted logging work reach the logger before its
        // writer thread is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // writerThread is a private HandlerThread read by reflection; idle() on its shadow looper
        // runs only the tasks already due there, without moving any clock.
        shadowOf(((HandlerThread) get(AppRegistry.analyticsLogger, "writerThread")).getLooper()).idle();
        List<String> events = new ArrayList<>();
        // The whole log for the tag is read each time, so the returned list holds every event of
        // the test so far; that is why counts in a test grow as 1, 2, 3, 4 rather than restarting.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The event name is the second space-separated word of each message; a message with no
            // space would throw ArrayIndexOutOfBoundsException.
            events.add(item.msg.split(" ")[1]);
        }
        return events;
    }

    /**
     * getDeclaredField searches only the given class, so a field declared on a superclass throws
     * NoSuchFieldException; setAccessible opens private fields.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object o, String name) throws Exception {
        // The lookup uses the runtime class of o, so the field must be declared on that concrete
        // class.
        return field(o.getClass(), name).get(o);
    }

    private static Dialog click(View v) {
        // Unlike AppStartTest.click, this runs only the main looper's tasks already due, with no
        // clock advance.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the click opened no dialog, the dialog returned is whichever was shown last before
        // it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startUpJoinsTheServicesWithTheDefaults() {
        // Nothing is configured before launch, so each value checked below is the default for the
        // key noted beside it.
        GameActivity a = AppStartTest.launch();
        assertNotNull(AppRegistry.analyticsLogger);
        assertTrue(a.billingManager.isConnected());                             // enable_subscribe
        assertEquals("3-5|7-10", AppRegistry.gameView.getReviewStepConfig());   // rate_dialog_rule
        assertTrue(a.settingsAdEnabled && a.themeAdEnabled);                    // *_menu_ads_setting_by_user_age
        assertEquals("*", AppRegistry.gameView.getAdFreeCountryList());         // log_reporter_country_list
    }

    @Test
    public void adManagerAsksForBannersAndNoSpaceIsReserved() throws Exception {
        GameActivity a = AppStartTest.launch();
        // enable_legacy_banner_ad is true: AdManager drives banners, AdController has none.
        assertNull(get(a.adController, "bannerController"));
        // The primary banner held by bannerAdHelper is an AdmobBanner whose AdView has been made,
        // though no ad ever loads here.
        assertNotNull(field(com.zensadex.solitaire.ads2.AdmobBanner.class, "adView").get(get(a.bannerAdHelper, "primaryBanner")));
        View background = a.findViewById(R.id.mainLayoutBackground);
        // A tap on the background toggles the bottom toolbar and the wand view, unless
        // toolbarVisible keeps the toolbar shown.
        click(background);
        assertEquals(View.VISIBLE, a.bottomToolbar.getVisibility());   // toolbarVisible pins it
        a.toolbarVisible = false;                          // (nothing in the app clears it)
        // With the flag cleared, the first tap hides both views and the next shows the toolbar
        // again.
        click(background);
        assertEquals(View.GONE, a.bottomToolbar.getVisibility());
        assertEquals(View.GONE, a.magicWandView.getVisibility());
        click(background);
        assertEquals(View.VISIBLE, a.bottomToolbar.getVisibility());
        // No banner loaded: getBannerHeight() is 0 and no margin is made for one.
        assertEquals(0, ((RelativeLayout.LayoutParams) a.bottomToolbar.getLayoutParams()).bottomMargin);
        // Only direct children of the root are checked for an AdView.
        ViewGroup root = a.findViewById(R.id.v_root);
        for (int i = 0; i < root.getChildCount(); i++) assertFalse(root.getChildAt(i) instanceof AdView);
    }

    @Test
    public void adPacingWaitsForTimeAndSteps() throws Exception {
        GameActivity a = AppStartTest.launch();
        // lastAdTime is private, so it is read and rewound through reflection.
        Field lastAdTime = field(GameActivity.class, "lastAdTime");
        View undo = a.findViewById(R.id.mainButtonUndo);
        // The SDK's init completion counted action 1; rewind the clock past min_ads_detect_seconds.
        lastAdTime.set(a, System.currentTimeMillis() - 31000L);
        long before = (long) lastAdTime.get(a);
        // Actions 2 to 10 are not 1 mod 10, so no ad is asked for even though more than 30 s have
        // passed.
        for (int i = 2; i <= 10; i++) click(undo);
        assertEquals(before, lastAdTime.get(a));
        click(undo);                                       // action 11 = 1 mod load_ad_step 10
        // Action 11 fits the step and the time, so lastAdTime moves to the time of this request.
        long asked = (long) lastAdTime.get(a);
        assertNotEquals(before, asked);
        for (int i = 12; i <= 21; i++) click(undo);       // step fits again, 30 s not passed
        assertEquals(asked, lastAdTime.get(a));
    }

    @Test
    public void dialogsOfferAnInterstitialThroughAdController() throws Exception {
        GameActivity a = AppStartTest.launch();
        Dialog settings = click(a.findViewById(R.id.mainButtonSettings));
        click(settings.findViewById(R.id.v_sound));
        settings.dismiss();
        // Four entry points are checked in turn (a settings change, a theme change, a new game and
        // the won dialog's confirm), each expected to add one interstitial request to the running
        // total.
        assertEquals(1, frequency(analyticsEvents(), "ad_show_inter_request_total"));

        Dialog theme = click(a.findViewById(R.id.mainButtonTheme));
        click(theme.findViewById(R.id.bg_1));
        theme.dismiss();
        assertEquals(2, frequency(analyticsEvents(), "ad_show_inter_request_total"));

        // The inner click opens the restart dialog and returns it; its new-game row is then
        // clicked.
        click(click(a.findViewById(R.id.mainButtonRestart)).findViewById(R.id.tv_new_game));
        assertEquals(3, frequency(analyticsEvents(), "ad_show_inter_request_total"));

        a.showWonDialog();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        List<String> events = analyticsEvents();
        assertEquals(4, frequency(events, "ad_show_inter_request_total"));
        assertEquals(4, frequency(events, "ad_show_inter_request_skipped"));   // nothing loads
    }

    @Test
    public void rewardedVideoEarnsWandPointsOrSaysTryLater() {
        // The static switch is on only while the app starts, so the ad loaded at launch fills and
        // later loads do not; finally resets it even if launch throws, keeping it off for other
        // tests.
        RewardedAd.fillForTest = true;
        GameActivity a;
        try {
            a = AppStartTest.launch();
        } finally {
            RewardedAd.fillForTest = false;
        }
        // Zeroing the points makes the count shown afterwards equal the video bonus alone.
        AppRegistry.gameView.setWandPoints(0);
        // Tapping the wand opens a dialog; its earn-points row is kept so it can be tapped and
        // later checked for being disabled.
        View earn = click(a.findViewById(R.id.v_magic_wand)).findViewById(R.id.tv_earn_points);
        click(earn);
        assertEquals("3", a.magicWandCountText.getText().toString());          // magicwand_video_bonus
        ShadowDialog.getLatestDialog().dismiss();

        AppRegistry.gameView.setWandPoints(0);
        earn = click(a.findViewById(R.id.v_magic_wand)).findViewById(R.id.tv_earn_points);
        click(earn);                                                           // the ad was used
        assertEquals(a.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());
        // After the failed try the row is disabled and the points stay at zero.
        assertFalse(earn.isEnabled());
        assertEquals("0", a.magicWandCountText.getText().toString());
    }

    @Test
    public void removeAdsRowsStartThePurchaseWhichIsCancelled() {
        GameActivity a = AppStartTest.launch();
        // The settings dialog returned by click offers the remove-ads row, visible while the user
        // is not subscribed.
        View row = click(a.findViewById(R.id.mainButtonSettings)).findViewById(R.id.v_remove_ad);
        assertEquals(View.VISIBLE, row.getVisibility());
        click(row);
        ShadowDialog.getLatestDialog().dismiss();
        a.showWonDialog();                                 // first win: the row is offered
        Dialog won = ShadowDialog.getLatestDialog();
        row = won.findViewById(R.id.v_remove_ad);
        assertEquals(View.VISIBLE, row.getVisibility());
        click(row);
        assertFalse(won.isShowing());
        // Two BillingClient log entries are expected, one for each row tapped; the purchase is
        // cancelled, so neither the subscription nor premium is set.
        assertEquals(2, ShadowLog.getLogsForTag("BillingClient").size());
        assertFalse(AppRegistry.gameView.isSubscribed());
        assertFalse(a.isPremium());
    }

    @Test
    public void analyticsSendsBatchesOfFourAndLogsPlainEventsInListedCountries() throws Exception {
        AppStartTest.launch();
        // First launch: log_reporter_country_list is stored only after the logger was made.
        assertEquals(0, frequency(analyticsEvents(), "app_open"));
        // A true condition logs each event; four of them make one full batch.
        AppRegistry.analyticsLogger.logEventIf("a", null, true);
        AppRegistry.analyticsLogger.logEventIf("b", null, true);
        AppRegistry.analyticsLogger.logEventIf("c", null, true);
        AppRegistry.analyticsLogger.logEventIf("d", null, true);
        assertTrue(analyticsEvents().contains("d"));         // the queue is empty now
        for (String e : new String[]{"e1", "e2", "e3"}) AppRegistry.analyticsLogger.logEventIf(e, null, true);
        assertFalse(analyticsEvents().contains("e1"));       // three wait for a fourth
        // The fourth event completes the batch, and the four appear together in the order they
        // were logged.
        AppRegistry.analyticsLogger.logEventIf("e4", null, true);
        List<String> events = analyticsEvents();
        // indexOf finds the first e1; the next four positions must hold e1 to e4 exactly.
        int i = events.indexOf("e1");
        assertEquals(List.of("e1", "e2", "e3", "e4"), events.subList(i, i + 4));

        // A second launch in the same test reads the country list stored during the first one.
        AppStartTest.launch();                             // the next start logs in every country ("*")
        assertEquals(1, frequency(analyticsEvents(), "app_open"));
    }

    @Test
    public void feedbackWithTextIsStoredAndBlankSendsNothing() throws Exception {
        GameActivity a = AppStartTest.launch();
        // The collection's documents map is read directly; its size before counts documents
        // already there, so only the new one is checked.
        Map<String, Map<String, Object>> docs = FirebaseFirestore.getInstance().collection("feedback").documents;
        int before = docs.size();
        Dialog feedback = openFeedback(a);
        ((EditText) feedback.findViewById(R.id.tv_input)).setText("  too hard  ");
        click(feedback.findViewById(R.id.tv_confirm));
        assertFalse(feedback.isShowing());
        // The document is written asynchronously, so real time is polled in 20 ms steps, up to 250
        // × 20 ms = 5 s, until the map grows.
        for (int i = 0; i < 250 && docs.size() == before; i++) Thread.sleep(20);
        assertEquals(before + 1, docs.size());
        // The new document is taken at position before, which relies on the map keeping insertion
        // order.
        Map<String, Object> doc = new ArrayList<>(docs.values()).get(before);
        assertEquals("too hard", doc.get("text"));
        // The star count is the three stars chosen in openFeedback.
        assertEquals(3, doc.get("star"));
        assertEquals(35, doc.get("sdkVersion"));
        assertTrue(doc.keySet().containsAll(List.of("time", "device", "appVersionCode")));

        // Whitespace-only input still closes the dialog but must store nothing; the 200 ms sleep
        // gives a stray asynchronous write time to appear.
        feedback = openFeedback(a);
        ((EditText) feedback.findViewById(R.id.tv_input)).setText("   ");
        click(feedback.findViewById(R.id.tv_confirm));
        assertFalse(feedback.isShowing());
        Thread.sleep(200);
        assertEquals(before + 1, docs.size());
    }

    /** Settings, "rate us", three stars, confirm: under five stars the feedback dialog opens. */
    private static Dialog openFeedback(GameActivity a) {
        // The chain opens settings, then the rate dialog from its "rate us" row.
        Dialog rate = click(click(a.findViewById(R.id.mainButtonSettings)).findViewById(R.id.ll_rate));
        click(rate.findViewById(R.id.iv_star3));
        return click(rate.findViewById(R.id.tv_confirm));
    }

    @Test
    public void ageRulesAndCountryListsDecideAdSettings() throws Exception {
        GameActivity a = AppStartTest.launch();
        // The three methods are private and are called through reflection after setAccessible.
        Method age = GameActivity.class.getDeclaredMethod("findUserAgeSetting", String.class);
        Method country = GameActivity.class.getDeclaredMethod("matchesCountryList", String.class);
        Method allowed = GameActivity.class.getDeclaredMethod("isAdAllowed", String.class, String.class);
        age.setAccessible(true);
        country.setAccessible(true);
        allowed.setAccessible(true);
        String rule = "1-5:1;5-10:2;8-X:0";              // begin in, end out, X open, first wins
        int[] days = {1, 4, 5, 9, 10, 400};
        String[] values = {"1", "1", "2", "2", "0", "0"};
        // Traced with the rule: day 1 and 4 fall in 1-5 and give "1"; day 5 is outside 1-5, whose
        // end is excluded, and starts 5-10, giving "2"; day 9 matches 5-10 before 8-X, giving "2";
        // day 10 leaves 5-10 for 8-X, giving "0"; day 400 is still in 8-X.
        for (int i = 0; i < days.length; i++) {
            a.userAgeDays = days[i];
            assertEquals(values[i], age.invoke(a, rule));
        }
        // userAgeDays is still 400 from the last pass of the loop.
        assertNull(age.invoke(a, "2-5:1"));                // no range for day 400
        assertNull(age.invoke(a, "a-5:1;0-X:1"));          // malformed before a match
        // "*" matches every country, "0" none, codes compare without case, a three-letter code
        // does not match the two-letter one, and an empty list matches nothing.
        assertTrue((boolean) country.invoke(a, "*"));
        assertFalse((boolean) country.invoke(a, "0"));
        assertTrue((boolean) country.invoke(a, "JP,us"));  // the test locale is en_US
        assertFalse((boolean) country.invoke(a, "AUS,JP"));
        assertFalse((boolean) country.invoke(a, ""));
        // An ad is allowed only when the age rule yields "1" and the country list matches; a "0"
        // value or an empty rule refuses it.
        assertTrue((boolean) allowed.invoke(a, "0-X:1", "US"));
        assertFalse((boolean) allowed.invoke(a, "0-X:1", "JP"));
        assertFalse((boolean) allowed.invoke(a, "0-X:0", "*"));
        assertFalse((boolean) allowed.invoke(a, "", "*"));
        // Once subscribed, isAdAllowed returns true even for an empty rule and the "0" list.
        AppRegistry.gameView.setSubscribed(true);
        assertTrue((boolean) allowed.invoke(a, "", "0"));
    }

    @Test
    public void adClicksOpenTheProtectionWindowOnlyWhenEnabledAndWeighted() {
        AppStartTest.launch();
        // The three schedulers differ only in the enable flag and in the third argument, the
        // interstitial weight.
        ReminderScheduler off = new ReminderScheduler(60, 100, 100, false);
        ReminderScheduler on = new ReminderScheduler(60, 100, 100, true);
        ReminderScheduler bannerOnly = new ReminderScheduler(60, 100, 0, true);
        assertFalse(on.isActive());
        // After one interstitial click is counted, refreshBonus turns on only the scheduler that
        // is enabled and weighs interstitials.
        AppRegistry.dailyStats.incAdmobInterstitialClicks();
        for (ReminderScheduler s : new ReminderScheduler[]{off, on, bannerOnly}) s.refreshBonus();
        assertTrue(on.isActive());
        assertFalse(off.isActive());
        assertFalse(bannerOnly.isActive());                // interstitial weight 0
        // A banner click followed by refreshScore turns on the scheduler that weighs banners only.
        AppRegistry.dailyStats.incAdmobBannerClicks();
        bannerOnly.refreshScore();
        assertTrue(bannerOnly.isActive());
    }

    /** An AdView that counts its loads and notes its destruction. */
    static class RecordingAdView extends AdView {
        int loads;
        boolean destroyed;

        RecordingAdView(Context context) {
            super(context);
        }

        @Override public void loadAd(AdRequest request) {
            loads++;
        }

        @Override public void destroy() {
            destroyed = true;
        }
    }

    @Test
    public void staticBannerMovesBothViewsUpByItsHeight() {
        GameActivity a = AppStartTest.launch();
        // A BannerManager is built by hand on the activity's game layout, toolbar and wand view,
        // apart from the one the activity uses.
        BannerManager manager = new BannerManager(a, a.gameLayout, a.bottomToolbar, a.magicWandView, null, false);
        manager.addAdMobBanner("ca-app-pub-test", true);
        Object banner = ((List<?>) ReflectionHelpers.getField(manager, "banners")).get(0);
        // Marking the banner loaded and laying its view out 50 px high lets onAdLoaded see a
        // height of 50 without any ad.
        ReflectionHelpers.setField(banner, "loaded", true);
        ((View) ReflectionHelpers.getField(banner, "adView")).layout(0, 0, 320, 50);
        int wandTop = ((RelativeLayout.LayoutParams) a.magicWandView.getLayoutParams()).topMargin;
        // Loading banner 0 moves the toolbar's top margin to -50 and the wand's up by the same 50
        // px; the idle lets posted layout work run.
        manager.onAdLoaded(0);
        AppStartTest.idle(100);
        assertEquals(-50, ((RelativeLayout.LayoutParams) a.bottomToolbar.getLayoutParams()).topMargin);
        assertEquals(wandTop - 50, ((RelativeLayout.LayoutParams) a.magicWandView.getLayoutParams()).topMargin);
    }

    @Test
    public void facebookRewardedReportsItsLoadsToTheController() {
        GameActivity a = AppStartTest.launch();
        List<Integer> failed = new ArrayList<>();
        // The listener records the index it is given; the index 2 passed last to the constructor
        // must come back through onFailed.
        new FacebookRewarded(a, new RewardListener() {
            public void onFailed(int index) { failed.add(index); }
            public void onDismissed(int index) { }
            public void onEarned(int index) { }
        }, "fb", 2).fetch();
        AppStartTest.idle(100);
        assertEquals(List.of(2), failed);                  // the stand-in never fills
    }

    @Test
    public void admobBannersKeepTheirUnitOrderAreReplacedOncePerLifetimeAndDestroyed() {
        ActivityController<GameActivity> c = AppStartTest.open();
        GameActivity a = c.get();
        // A second banner with swapped units (a new activity) leaves the first one's order alone.
        String[] units = (String[]) ReflectionHelpers.getField(new AdmobBanner(a, a.gameLayout, null, false, true), "adUnitIds");
        String swapped = units[0];
        new AdmobBanner(a, a.gameLayout, null, false, true);
        assertEquals(swapped, units[0]);

        // A visible banner shown over a minute ago (admob_banner_max_life_time_seconds) is replaced
        // once; the fetch steps after that fall within the new banner's lifetime.
        FallbackBanner fallback = new FallbackBanner(a, a.gameLayout, null, false, false);
        RecordingAdView view = new RecordingAdView(a);
        a.gameLayout.addView(view);
        ReflectionHelpers.setField(fallback, "adView", view);
        ReflectionHelpers.setField(fallback, "loaded", true);
        ReflectionHelpers.setField(fallback, "autoOptimize", false);
        BannerAdapter handle = fallback.getHandle();
        handle.load();                                     // the first load skips the fetch step
        assertTrue(handle.show());
        // Setting lastShownMillis 61 s back puts the shown banner past its one-minute life.
        ReflectionHelpers.setField(fallback, "lastShownMillis", System.currentTimeMillis() - 61000L);
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.setField(fallback, "lastFetchMillis", 1L);   // the fetch step has passed
            handle.load();
        }
        // The count is the total of loadAd calls this view received over the handle's loads.
        assertEquals(2, view.loads);

        RecordingAdView shown = new RecordingAdView(a);
        // The primary banner's view is swapped for a recording one so its destruction can be seen
        // when the activity is destroyed.
        ReflectionHelpers.setField(ReflectionHelpers.getField(a.bannerAdHelper, "primaryBanner"), "adView", shown);
        c.pause().stop().destroy();
        assertTrue(shown.destroyed);
    }
}
