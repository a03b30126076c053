/*
 * Runs the solitaire board screen and the ad, review, reward and analytics logic around it.
 * onCreate fills the shared AppRegistry objects (settings store, game model, dealer, piles, card
 * views, timer, sound) and reads Firebase Remote Config. Many settings there use the form
 * "begin-end:value;..." matched against userAgeDays by findUserAgeSetting; others are country
 * lists or country maps. Touches on card views pass through onTouch to down, move and up handlers,
 * which drag cards with AppRegistry.dragger, drop them on the pile they overlap most, or auto-move
 * them on a tap or double tap. Menu clicks and finished drags both feed maybeShowAds, which limits
 * ad refreshes by elapsed time and action count. The lifecycle callbacks pause, resume and destroy
 * the ads, save the game on pause, and on destroy send segment, theme, ad-click and daily
 * ad-revenue events.
 */
package com.zensadex.solitaire;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensadex.solitaire.ads.AdController;
import com.zensadex.solitaire.ads2.AdManager;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.CardLocation;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.CardMoveController;
import com.zensadex.solitaire.dealer.Dealer;
import com.zensadex.solitaire.dealer.MoveRecord;
import com.zensadex.solitaire.dealer.GameAreaConfig;
import com.zensadex.solitaire.dealer.GameState;
import com.zensadex.solitaire.dealer.HintController;
import com.zensadex.solitaire.dealer.MagicWand;
import com.zensadex.solitaire.dealer.MoveRules;
import com.zensadex.solitaire.game.DrawModeGame;
import com.zensadex.solitaire.sound.SoundEffects;
import com.zensadex.solitaire.util.AnalyticsLogger;
import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.BillingManager;
import com.zensadex.solitaire.util.DateUtils;
import com.zensadex.solitaire.util.GameTimer;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.zensadex.solitaire.util.ResourceUtils;
import com.zensadex.solitaire.ui.BaseActivity;
import com.zensadex.solitaire.ui.DailyStats;
import com.zensadex.solitaire.ui.GameView;
import com.zensadex.solitaire.ui.ReviewConfig;
import com.zensadex.solitaire.ui.animation.AnimationController;
import com.zensadex.solitaire.ui.dialog.MessageDialog;
import com.zensadex.solitaire.ui.dialog.NewGameDialog;
import com.zensadex.solitaire.ui.dialog.PointsDialog;
import com.zensadex.solitaire.ui.dialog.RateDialog;
import com.zensadex.solitaire.ui.dialog.SettingsDialog;
import com.zensadex.solitaire.ui.dialog.ThemeDialog;
import com.zensadex.solitaire.ui.dialog.WonDialog;
import com.zensadex.solitaire.ui.theme.GameBackground;
import com.zensadex.solitaire.ui.view.CardImageView;
import com.card.game.solitaire.zensadex.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GameActivity extends BaseActivity implements View.OnTouchListener {


    public TextView timeText;
    public TextView scoreText;
    public TextView stepText;
    public TextView recyclesText;
    public FrameLayout animationContainer;
    public TextView autoCompleteButton;
    GameBackground background;
    PointsDialog magicWandDialog;
    ThemeDialog themeDialog;
    public AnalyticsLogger analytics;
    public BillingManager billingManager;
    public AdManager bannerAdHelper;
    public ReviewConfig ratingHelper;
    public Handler handler;
    public RelativeLayout gameLayout;
    public View highlightView;
    /**
     * onPause saves the timer and the game only while this is true.
     */
    public boolean gameOnBoard = false;
    /**
     * Days since first launch, read from the settings store in onCreate; it keys every
     * "by_user_age" remote setting, the daily check-in bonus, the returning-user flags and the
     * premium segments.
     */
    public int userAgeDays = 1;
    /**
     * True after day 7; such users pre-create a rewarded ad only when their wand count is within
     * the remote limit.
     */
    public boolean isOlderUser = false;
    /**
     * Read from the "pin_toolbar_country_list" country list. When true, getBannerHeight returns 0
     * and menuClick restarts the toolbar hide timer (when both banner flags are on).
     */
    public boolean toolbarCountryListPinned = false;
    /**
     * Read by toggleToolbar, onToolbarAnimate and hideToolbarAnimated to decide whether the
     * toolbar stays on screen.
     */
    public boolean toolbarVisible = true;
    /**
     * Daily ad-revenue tracking state: initLtvState sets defaults, loadLtvThresholds replaces the
     * thresholds from remote config, recordLtvRevenue adds to the counters and
     * reportLtvDailyMilestones compares the daily total with each threshold.
     */
    private boolean ltvEnabled;
    private int ltvBatchRevenue;
    private int ltvDailyRevenue;
    private int ltvTop10Threshold;
    private int ltvTop20Threshold;
    private int ltvTop30Threshold;
    private int ltvTop40Threshold;
    private int ltvTop50Threshold;
    /**
     * Guards ltvDailyRevenue and ltvBatchRevenue while recordLtvRevenue updates them.
     */
    private Lock ltvLock;
    private View hintButton;
    private View undoButton;
    public View bottomToolbar;
    public View magicWandView;
    public TextView magicWandCountText;
    private boolean paused;
    /**
     * Time of the last card pick; a second tap on the same pile within 400 ms of it counts as a
     * double tap.
     */
    private long lastTouchTime;
    /**
     * Minimum seconds between throttled ad refreshes in maybeShowAds; onCreate replaces the 30
     * default with "min_ads_detect_seconds".
     */
    private long adDetectSeconds = 30;
    /**
     * Set from remote config in onCreate and forced off for subscribers.
     */
    private boolean bannerAdEnabled = true;
    private boolean useLegacyBanner = true;
    private boolean rewardedAdEnabled = true;
    /**
     * These two are computed only while rewarded ads are on; otherwise they keep false.
     */
    boolean settingsAdEnabled = false;
    boolean themeAdEnabled = false;
    /**
     * onCreate moves this 30 s into the future, so with adDetectSeconds at 30 the first throttled
     * ad refresh cannot happen before about 60 s after onCreate.
     */
    private long lastAdTime = System.currentTimeMillis();
    private boolean landscape;
    /**
     * onCreate calls activate on the remote config only while this is still false.
     */
    boolean configFetchDone = false;
    boolean configFetchSucceeded = false;
    /**
     * Counts as the review-rewarded condition in reportPremiumSegments.
     */
    private boolean premiumFlag = false;
    /**
     * maybeShowAds counts each call here; throttled calls pass only when the count modulo
     * actionInterval is 1, so with the interval at 10 that is calls 1, 11, 21 and so on.
     */
    private int actionCounter = 0;
    int actionInterval = 10;
    /**
     * Built in onCreate from the remote "ads_bonus" minutes and handed to both AdManager and
     * AdController.
     */
    private ReminderScheduler adConfig;
    /**
     * Posted by scheduleToolbarHide, which removes a pending copy first.
     */
    Runnable hideToolbarRunnable = new ActivityInvoker(this);
    AdController adController;
    /**
     * Lower-case country code; getRemoteMapValue uses it as the map key, so map keys are lowered
     * too.
     */
    private String countryCode;
    /**
     * The card picked on touch down with the pile it came from; clearSelection resets it, and the
     * double-tap test compares its pile with the tapped card's pile.
     */
    private CardLocation pendingCard = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 尽早保存 Activity 引用
        AppContext.context = this;

        // The settings store and daily stats live in static fields, so a recreated activity reuses
        // the existing instances.
        if (AppRegistry.gameView == null) {
            AppRegistry.gameView = new GameView(this);
        }
        if (AppRegistry.dailyStats == null) {
            AppRegistry.dailyStats = new DailyStats(this);
        }

        // The first launch time is written once; userAgeDays and the first review step are
        // measured from it.
        if (AppRegistry.gameView.getFirstLaunchTime() <= 0) {
            AppRegistry.gameView.setFirstLaunchTime(System.currentTimeMillis());
        }
        userAgeDays = AppRegistry.gameView.getUserAgeDays();
        isOlderUser = userAgeDays > 7;

        // cache resources
        if (!AppRegistry.cardBitmaps.isLoaded()) {
            // Card bitmaps are cached statically; resources are set only when the cache is not
            // loaded yet.
            AppRegistry.cardBitmaps.setResources(getResources());
        }

        // Computed before super.onCreate from the age rule and the country list, and later passed
        // to AdController.init.
        AppContext.enabled = isAdAllowed(AppRegistry.gameView.getAdAgeRule(), AppRegistry.gameView.getAdCountryList());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_manager);

        handler = new Handler();

        Boolean officialVersion = AppUtils.isOfficialPackage(this);

        // 非官方安装包时提示用户
        if (!officialVersion) {
            // The dialog is not cancelable, so it closes only through its confirm button and
            // CloseClickListener.
            MessageDialog msgDlg = new MessageDialog(this, ResourceUtils.getString(R.string.title_activity_hint), ResourceUtils.getString(R.string.piracy_notify));
            msgDlg.setConfirmButton(getString(R.string.button_confirm), new CloseClickListener(this));
            msgDlg.setCancelable(false);
            msgDlg.show();
        }

        // The analytics logger is told whether the current country is on the stored ad-free list.
        AppRegistry.analyticsLogger = analytics = new AnalyticsLogger(this, isAdFreeCountry());

        // Creates the lock and default thresholds before any ad revenue can be recorded.
        initLtvState();

        FirebaseApp.initializeApp(this);
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        AppRegistry.remoteConfig = firebaseRemoteConfig;

        // 配置 Firebase Remote Config
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // Setting in-app defaults from XML lets getString and getLong return those defaults before
        // a fetch completes; the fetch result is handled by RemoteConfigListener.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch runs in the background; the reads later in onCreate use whatever configuration
        // is active at that moment.
        firebaseRemoteConfig.fetch().addOnCompleteListener(new RemoteConfigListener(this, firebaseRemoteConfig));


        // Lower-cased so it matches the lower-cased keys built by getRemoteMapValue.
        countryCode = AppUtils.getCountryCode(AppContext.context).toLowerCase();

        // init billing manager
        billingManager = null;
        // Billing is set up only when the stored setting allows it; otherwise billingManager stays
        // null and onDestroy skips disconnecting it.
        if (AppRegistry.gameView.isBillingEnabled()) {
            billingManager = new BillingManager(this);
            billingManager.connect();
        }

        MobileAds.initialize(this, new AdInitListener(this));
        // Ad audio plays at 5 percent of the app volume.
        MobileAds.setAppVolume(0.05f);

        AudienceNetworkAds.initialize(this);

        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, true);

        // Delays the first throttled ad check, as described at the field.
        lastAdTime = System.currentTimeMillis() + (30 * 1000L);

        highlightView = findViewById(R.id.card_highlight);

        gameLayout = findViewById(R.id.mainRelativeLayoutGame);
        timeText = findViewById(R.id.mainTextViewTime);
        scoreText = findViewById(R.id.mainTextViewScore);
        stepText = findViewById(R.id.mainTextViewStep);
        recyclesText = findViewById(R.id.textViewRecycles);
        animationContainer = findViewById(R.id.animation_container);

        autoCompleteButton = findViewById(R.id.buttonMainAutoComplete);

        AppRegistry.background = background = findViewById(R.id.mainLayoutBackground);

        bottomToolbar = findViewById(R.id.v_toolbar_bottom);
        magicWandView = findViewById(R.id.v_magic_wand);
        magicWandCountText = magicWandView.findViewById(R.id.tv_magic_wand_count);
        // Shows the current wand points as a whole number.
        magicWandCountText.setText(MagicWand.getWandPointsAsInt() + "");

        undoButton = findViewById(R.id.mainButtonUndo);

        // Controllers are created before the game model and rules; all receive this activity.
        AppRegistry.moveController = new CardMoveController(this);
        AppRegistry.gameState = new GameState(this);
        AppRegistry.dealer = new Dealer(this);

        AppRegistry.animations = new AnimationController(this);
        AppRegistry.autoComplete = new HintController(this);

        AppRegistry.gameTimer = new GameTimer(this);
        AppRegistry.soundEffects = new SoundEffects(this);

        // The game takes its scoring mode from the stored Vegas setting; applyLayoutSetting
        // receives true when the stored layout value is "1".
        AppRegistry.game = new DrawModeGame(AppRegistry.gameView.isVegasMode());
        AppRegistry.gameView.applyLayoutSetting(this, "1".equals(AppRegistry.gameView.getLayoutSetting()));

        AppRegistry.rules = new MoveRules(this);

        // Pile bitmaps must be loaded before the loop below, which gives every pile
        // Pile.emptyBitmap.
        Pile.loadBitmaps();

        // Piles are added to the layout before cards, so the card views are drawn above the pile
        // images.
        for (int i = 0; i < AppRegistry.stacks.length; i++) {
            AppRegistry.stacks[i] = new Pile(i);
            AppRegistry.stacks[i].view = new CardImageView(this, this, CardImageView.CardViewType.STACK, i);
            AppRegistry.stacks[i].view.setImageBitmap(Pile.emptyBitmap);
            gameLayout.addView(AppRegistry.stacks[i].view);
        }
        for (int i = 0; i < AppRegistry.cards.length; i++) {
            AppRegistry.cards[i] = new Card(i);
            AppRegistry.cards[i].view = new CardImageView(this, this, CardImageView.CardViewType.CARD, i);
            gameLayout.addView(AppRegistry.cards[i].view);
        }

        AppRegistry.gameState.initialize();  // 在牌堆和卡片视图初始化后调用

        // Views have no size yet in onCreate, so the board is laid out from a global layout
        // listener once gameLayout has been measured.
        gameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityLayoutListener(this));

        analytics.logEvent("app_open", null);

        if (!configFetchDone) {
            firebaseRemoteConfig.activate();
        }
        updateNativeSolver();
        // Animation delay is raised to at least 160; the scale factor is fixed at 1.25.
        AppRegistry.animDelay = AppRegistry.maxInt(AppRegistry.animDelay, 160);
        AppRegistry.scaleFactor = 1.25f;

        String rateRule = firebaseRemoteConfig.getString("rate_dialog_rule");
        // The rate rule string is stored for getStepRecord, which parses it as
        // "days-plays|days-plays".
        AppRegistry.gameView.setReviewStepConfig(rateRule);

        String reviewConfig = firebaseRemoteConfig.getString("rate_review");
        ratingHelper = new ReviewConfig();
        ratingHelper.setConfigJson(reviewConfig);

        // Daily check-in: checkinDays is a string of date numbers each followed by "-". If today's
        // number is not in it and the user is in the first week, the daily wand bonus is granted
        // and today's number is appended, so it pays at most once per day.
        long currentDayInt = DateUtils.toDateInt(System.currentTimeMillis());
        String checkinDays = AppRegistry.gameView.getCheckinDays();
        if (!checkinDays.contains(currentDayInt + "") && userAgeDays <= 7) {
            float luckPoints = getMagicWandDailyBonus();
            MagicWand.addWandPoints(luckPoints, "", true, this);
            AppRegistry.gameView.setCheckinDays(checkinDays + currentDayInt + "-");
        }

        hintButton = findViewById(R.id.mainButtonHint);
        hintButton.setOnLongClickListener(new LongPressListener(this));

        autoCompleteButton.setOnClickListener(new ClickListener(this));

        // 每次启动时切换该标志
        int launchParity = AppRegistry.gameView.getLaunchParity() == 1 ? 1 : 0;

        // Flips the stored parity on each launch: a stored 1 becomes 0 and anything else becomes
        // 1, while this launch passes the old value to AdManager, so alternate launches get
        // alternate values.
        AppRegistry.gameView.setLaunchParity(launchParity ^ 1);

        adDetectSeconds = firebaseRemoteConfig.getLong("min_ads_detect_seconds");
        toolbarCountryListPinned = isCountryListed("pin_toolbar_country_list");


        bannerAdEnabled = true;
        rewardedAdEnabled = true;

        // Subscribers get neither banners nor rewarded ads; others get banners only when the age
        // rule allows them.
        if (isPremium()) {
            rewardedAdEnabled = false;
            bannerAdEnabled = false;
            analytics.logEvent("is_subscribe_user", null);
        } else {
            bannerAdEnabled = isBannerAdEnabled();
        }
        if (rewardedAdEnabled) {
            settingsAdEnabled = isSettingsAdEnabled();
            themeAdEnabled = isThemeAdEnabled();
        }

        // First-week users always pre-create a rewarded ad; older users do so only while their
        // wand count is at or under the remote maximum.
        boolean preCreateRewardedAd = true;
        if (isOlderUser) {
            preCreateRewardedAd = canPreCreateRewardedAd();
        }
        useLegacyBanner = isLegacyBannerEnabled();
        boolean bannerEnableUnity = isBannerUnityEnabled();
        boolean interAdEnableUnity = isInterUnityEnabled();
        boolean rewardedAdEnableUnity = isRewardedUnityEnabled();

        int adsBonusStepMinutes = (int) AppRegistry.remoteConfig.getLong("ads_bonus_base_step_minutes");
        int bannerStepMinutes = (int) AppRegistry.remoteConfig.getLong("ads_bonus_banner_weight");
        int interStepMinutes = (int) AppRegistry.remoteConfig.getLong("ads_bonus_inter_weight");
        // The last argument combines the area list and the country and age ranges from
        // isBonusAreaCandidate.
        adConfig = new ReminderScheduler(adsBonusStepMinutes, bannerStepMinutes, interStepMinutes, isBonusAreaCandidate());

        String legacyBannerSetting = firebaseRemoteConfig.getString("legacy_banner_ad_rule");
        boolean newAdmobHelper = isNewAdmobHelper();
        // When banners are on, useLegacyBanner decides who drives them: AdManager gets
        // useLegacyBanner and AdController gets its negation, so exactly one of the two handles
        // banners. Neither does when bannerAdEnabled is false.
        bannerAdHelper = new AdManager(this,
                findViewById(R.id.v_root),
                adConfig,
                legacyBannerSetting,
                newAdmobHelper,
                launchParity != 0,
                bannerAdEnabled ? useLegacyBanner : false,
                bannerEnableUnity, toolbarCountryListPinned);

        // Receives banners only when they are on and the legacy path is off, matching the split
        // described above.
        adController = new AdController(this);
        adController.init(adConfig, countryCode, rewardedAdEnabled, bannerAdEnabled && !useLegacyBanner, preCreateRewardedAd, toolbarCountryListPinned, AppContext.enabled, bannerEnableUnity, interAdEnableUnity, rewardedAdEnableUnity);
        // Requests the first ads right away instead of waiting for maybeShowAds.
        adController.refreshAds(true);

        AppRegistry.gameView.updateLaunchDays();

        // Days 8 to 21 mark a returning user; with at least two launch days as well, the user is
        // also marked engaged.
        if (userAgeDays > 7 && userAgeDays <= 21) {
            AppRegistry.gameView.setReturningUser(true);
            if (AppRegistry.gameView.getLaunchDayCount() >= 2) {
                AppRegistry.gameView.setEngagedReturningUser(true);
            }
        }
        // Segments are checked on create and again on destroy, so conditions reached during the
        // session are reported before it ends.
        reportPremiumSegments();
    }

    /**
     * Called when pausing the activity.
     */
    @Override
    public void onPause() {

        // Ads are paused before the superclass call, and the game is saved afterwards.
        if (bannerAdHelper != null) {
            bannerAdHelper.pauseBanners();
        }

        if (adController != null) {
            adController.pauseAds();
        }

        super.onPause();

        if (gameOnBoard) {
            // 更新计时器和得分
            AppRegistry.gameTimer.saveState();
            // Saves only while a game is on the board, after the timer state, so both match.
            AppRegistry.dealer.saveGame();
        }

        // Set last so isPaused reports true only once pausing is done.
        paused = true;
    }

    /**
     * Called when resuming the activity.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (bannerAdHelper != null) {
            bannerAdHelper.resumeBanners();
        }

        if (adController != null) {
            adController.resumeInterstitial();
        }

        // A points dialog left open is refreshed so it shows the current wand points.
        if (magicWandDialog != null && magicWandDialog.isShowing()) {
            magicWandDialog.refresh();
        }

        // 更新计时器和得分
        AppRegistry.gameTimer.restoreState();

        // 重绘背景，以防发生更改
        redrawBackground();

        // Cleared after the timer and background are restored.
        paused = false;
    }

    @Override
    protected void onStop() {

        if (adController != null) {
            // Ads are hidden when the screen is no longer visible.
            adController.hideAds();
        }

        // 停止后台求解
        NativeSolver.stopSolving();

        super.onStop();
    }

    /**
     * Called when destroying the activity.
     */
    @Override
    protected void onDestroy() {

        // Ads and billing are released first; the report calls that follow read only stored
        // counters and remote config.
        if (bannerAdHelper != null) {
            bannerAdHelper.destroyBanners();
        }

        if (adController != null) {
            adController.destroyAds();
        }

        if (billingManager != null) {
            billingManager.disconnect();
        }

        reportPremiumSegments();
        reportThemeUsage();
        reportAdClicks();
        // reportAdClicks resets the daily ad counters, so a later report starts from zero.
        reportLtvDailyMilestones();

        super.onDestroy();
    }

    @Override
    public void finish() {

        // Records a normal exit in the settings store before finishing.
        AppRegistry.gameView.setExitFlag(GameView.EXIT_FLAG_FINISH);

        super.finish();
    }

    /**
     * Restart the app through its launch intent.
     */
    public void restartApp() {
        // The launch intent can be null, in which case nothing happens and the activity stays
        // open.
        Intent launchIntent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Finishes this activity first, then starts a fresh task with the launch intent.
            finish();
            startActivity(launchIntent);
        }
    }

    /**
     * Pass the current draw settings to the native solver.
     */
    public void updateNativeSolver() {
        // Difficulty is 0 outside Vegas mode and follows the draw count inside it. Examples: Vegas
        // with draw "3" gives (3, 3); normal mode with draw "1" gives (1, 0); any draw value other
        // than "1" counts as draw 3.
        int difficulty = AppRegistry.gameView.isVegasMode() ? (AppRegistry.gameView.getDrawCount().equals("1") ? 1 : 3) : 0;
        NativeSolver.startNewSolve(!"1".equals(AppRegistry.gameView.getDrawCount()) ? 3 : 1, difficulty);
    }

    /**
     * Monitor changes in the screen orientation, and re-layout
     * the components in the window as needed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        boolean newLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only a real switch between portrait and landscape triggers a new layout.
        if (landscape == newLandscape) return;

        landscape = newLandscape;

        // 设备旋转时，重新配置界面
        gameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BoardLayoutListener(this));
    }

    /**
     * Set various attributes of the screen based on orientation.
     */
    public final void applyLayoutForOrientation() {

        // Reads the orientation from the current resources, so it also works when called from the
        // first layout listener. The auto-complete button sits a quarter of the board height up in
        // landscape and a third in portrait; a 1200 px tall portrait board gives a 400 px margin.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((RelativeLayout.LayoutParams) autoCompleteButton.getLayoutParams()).bottomMargin = gameLayout.getHeight() / (landscape ? 4 : 3);
        autoCompleteButton.requestLayout();
        // 根据当前方向重新布局牌桌
        AppRegistry.game.layoutBoard(gameLayout, landscape, getApplicationContext());

        // When move counts are shown, the score handler is asked to redraw them for the new
        // layout.
        if (AppRegistry.gameView.isMoveCountShown()) {
            AppRegistry.scoreHandler.sendEmptyMessage(0);
        }

        // 更新牌堆宽度
        Pile.pileWidth = Card.cardWidth / 2;

        // Bounds are updated for every pile before the stack modes change and before cards are
        // repositioned, since later steps depend on the new bounds.
        for (Pile s : AppRegistry.stacks) {
            s.updateBounds();
        }
        for (Pile s : AppRegistry.stacks) {
            // Piles up to the last tableau index fan their cards downward; all other piles stack
            // them in one spot.
            if (s.getId() <= AppRegistry.game.getLastTableauIndex()) {
                s.setStackMode(Pile.StackMode.DOWN);
            } else {
                s.setStackMode(Pile.StackMode.NONE);
            }
        }

        // 重新定位纸牌
        AppRegistry.game.repositionCards(gameLayout);
        AppRegistry.gameState.relayout();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key to the superclass unchanged.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Monitor touches on the screen, to catch user motions and
     * relocate items as necessary
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The cast assumes this listener is attached only to CardImageView instances.
        CardImageView cardView = (CardImageView) v;

        // Touches are consumed and ignored while the dealer is busy.
        if (AppRegistry.dealer.isBusy()) {
            return true;
        }

        // 只处理第一个触点
        if (event.getPointerId(0) != 0) {
            // 非第一个触点 - 取消正在进行的拖动
            if (AppRegistry.dragger.hasCards()) {
                AppRegistry.dragger.cancelDrag();
                return clearSelection();
            }

            return true;
        }

        // 根据事件类型处理相应操作
        float cardX = event.getX() + cardView.getX(), cardY = event.getY() + cardView.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) return handleTouchDown(cardView, event, cardX, cardY);
        if ((event.getAction() == MotionEvent.ACTION_MOVE) && (AppRegistry.dragger.hasCards()))
            return handleTouchMove(cardX, cardY);

        // Only the release of an active drag counts toward ad pacing.
        if ((event.getAction() == MotionEvent.ACTION_UP) && (AppRegistry.dragger.hasCards())) {
            maybeShowAds(true);
            return handleTouchUp(cardX, cardY);
        }

        return true;


    }

    /**
     * Handles a press in order: a deck hit deals or recycles; otherwise only a face-up card that
     * is not animating can start a double tap or a drag.
     */
    private boolean handleTouchDown(CardImageView cardView, MotionEvent event, float cardX, float cardY) {

        // 点击牌堆区域时发牌
        if ((AppRegistry.game.isDeckAvailable()) && (AppRegistry.game.isDeckHit(cardX, cardY))) {
            // A recycle is needed when recycles are limited, the stock is empty and some waste
            // pile still holds cards; with none left the tap is consumed and nothing is dealt.
            if ((AppRegistry.game.isRecycleLimited()) && AppRegistry.game.getStockPile().isEmpty() && hasUnlockedCards()) {
                if (AppRegistry.game.getRecyclesLeft() == 0) {
                    return true; // 没有剩余的回收次数
                }

                AppRegistry.game.useRecycle(this);
            }
            // Read before the deal: the dealt cards animate at once, so the clock would never start.
            boolean animating = AppRegistry.animations.hasAnimatingCards();
            AppRegistry.game.dealFromDeck();
            if (!animating) {
                // Starts the clock on the first deal when nothing was already animating.
                AppRegistry.dealer.markMoved();
                AppRegistry.gameTimer.start();
            }

            // Asks for a refresh 100 ms later, after the deal has started.
            AppRegistry.refreshHandler.sendEmptyMessageDelayed(0, 100);

            return clearSelection();
        }


        // 只处理未在动画中的正面卡片
        if ((!cardView.isCard()) || (!AppRegistry.cards[cardView.getId()].isFaceUp()) || (AppRegistry.cards[cardView.getId()].view.isAnimating()))
            return true;

        // 短时间内再次点击同一堆的牌时，尝试自动移动
        if (pendingCard != null && AppRegistry.gameView.isDoubleTapEnabled() && pendingCard.getPile() == AppRegistry.cards[cardView.getId()].getPile() && System.currentTimeMillis() - lastTouchTime < 400 && tryMoveToTarget(event.getX(), event.getY())) {
            return true;
        }

        if (AppRegistry.game.canPick(AppRegistry.cards[cardView.getId()])) {
            // Remembers the card and its source pile, restarts the double-tap clock, starts the
            // drag at the touch point and highlights valid targets.
            pendingCard = new CardLocation(AppRegistry.cards[cardView.getId()], AppRegistry.cards[cardView.getId()].getPile());
            lastTouchTime = System.currentTimeMillis();
            if (AppRegistry.game.canPick(pendingCard.getCard())) {
                // 开始拖动，并显示可放置的目标
                AppRegistry.dragger.startStackDrag(pendingCard.getCard(), event.getX(), event.getY());
                AppRegistry.stackHighlight.show(this, pendingCard.getCard());
            }
        }
        return true;
    }

    /**
     * Finds a destination for pendingCard and performs the move as a simulated drag and drop.
     * Returns false after an error sound and a wobble when no target exists, and true through
     * clearSelection after a move.
     */
    private boolean tryMoveToTarget(float x, float y) {
        CardLocation targetLocation = null;
        if (pendingCard != null) {
            // Auto-move applies only to cards taken from the tableau.
            if (AppRegistry.gameView.isAutoMoveEnabled() && pendingCard.getPileIndex() <= AppRegistry.game.getLastTableauIndex()) {
                // 先尝试移动所在堆的顶牌
                if (AppRegistry.gameView.isMoveTopCardFirst() && AppRegistry.game.canMoveTopCard()) {
                    targetLocation = AppRegistry.game.findTarget(pendingCard.getPile().topCard());
                }
                // 否则为所选的牌查找目标
                if (targetLocation == null || targetLocation.getPileIndex() <= AppRegistry.game.getLastTableauIndex()) {
                    targetLocation = AppRegistry.game.findTarget(pendingCard.getCard());
                }
            } else if (AppRegistry.game.canPick(pendingCard.getCard())) {
                targetLocation = AppRegistry.game.findTarget(pendingCard.getCard());
            }
        }

        // 模拟把牌拖到目标堆并放下
        if (targetLocation != null) {
            // The dragger is cleared and restarted from the target card, so the drop moves that
            // card and anything it carries.
            AppRegistry.dragger.clear();
            AppRegistry.dragger.startStackDrag(targetLocation.getCard(), x, y);
            AppRegistry.dragger.drop(targetLocation.getPile());
        } else {
            AppRegistry.soundEffects.play(SoundEffects.SoundEffect.ERROR);
            AppRegistry.animations.startWobble(pendingCard.getCard());
            return false;
        }

        return clearSelection();
    }

    /**
     * Moves only once isTouching reports movement, so a plain tap never drags the card; the target
     * highlights follow the drag.
     */
    private boolean handleTouchMove(float cardX, float cardY) {
        // 拖动卡片
        if (AppRegistry.dragger.isTouching(cardX, cardY)) {
            AppRegistry.dragger.moveDrag(cardX, cardY);

            // 更新目标区域以匹配当前拖动位置
            if (pendingCard != null)
                AppRegistry.stackHighlight.update(this, pendingCard.getCard());
        }

        return true;
    }

    /**
     * A release after real movement drops the cards; a release without movement is treated as a
     * tap.
     */
    private boolean handleTouchUp(float cardX, float cardY) {
        // 如果卡片被拖动过，放到重叠最多的堆上
        if (AppRegistry.dragger.isTouching(cardX, cardY)) {
            AppRegistry.stackHighlight.hide(this);
            // The drop goes to the pile the dragged cards overlap most; with no valid pile they
            // return to where they were.
            Pile targetPile = findOverlappingPile(AppRegistry.dragger.firstCard());
            if (targetPile != null) {
                AppRegistry.dragger.drop(targetPile);
            } else {
                AppRegistry.dragger.cancelDrag();
            }
            return clearSelection();
        } else {
            // Tap-to-move tries an automatic target; without it, a selected target that the picked
            // card can stack on receives the drop. Any failure falls through to cancelling the
            // drag.
            if (AppRegistry.gameView.isTapToMoveEnabled()) {
                if (tryMoveToTarget(cardX, cardY)) {
                    return true;
                }
            } else if (AppRegistry.game.hasSelectedTarget() && (pendingCard.getCard().canStackOn(AppRegistry.game.getSelectedTarget()))) {
                AppRegistry.dragger.drop(AppRegistry.game.getSelectedTarget());
                return clearSelection();
            }
            // 无法移动，返回原始位置
            AppRegistry.dragger.cancelDrag();
            return clearSelection();
        }
    }

    /**
     * Search though the piles, and find the pile that
     * "most overlaps" with the specified card.
     */
    private Pile findOverlappingPile(Card card) {

        Pile foundPile = null;
        RectF cardLocation = new RectF(card.getX(),
                card.getY(),
                card.getX() + card.view.getWidth(),
                card.getY() + card.view.getHeight()),
                pileLocation;

        float bestOverlap = 0.0f;
        for (Pile pile : AppRegistry.stacks) {
            // The card's own pile is skipped so a drag never drops back onto its source.
            if (card.getPile() == pile) {
                continue;
            }
            pileLocation = pile.getBounds();
            if ((RectF.intersects(cardLocation, pileLocation))) {
                // 计算两个矩形相交部分的面积
                float overlap = AppRegistry.maxFloat(0, AppRegistry.minFloat(cardLocation.right, pileLocation.right) - AppRegistry.maxFloat(cardLocation.left, pileLocation.left)) *
                        AppRegistry.maxFloat(0, AppRegistry.minFloat(cardLocation.bottom, pileLocation.bottom) - AppRegistry.maxFloat(cardLocation.top, pileLocation.top));
                // Legality is checked only for a larger overlap; an illegal pile is skipped
                // without lowering bestOverlap, so a smaller legal pile can still win. Returns
                // null when no legal pile overlaps.
                if (overlap > bestOverlap) {
                    if (!card.canStackOn(pile)) continue;
                    bestOverlap = overlap;
                    foundPile = pile;
                }
            }
        }

        return foundPile;
    }

    public void redrawBackground() {

        if (background != null) {
            background.reloadCurrentTheme();
        }
    }

    /**
     * With at least one wand point, the wand finds a move and plays its effect at the top card of
     * that card's pile before GameSetupRunnable performs the move; with no move found nothing
     * happens. With fewer than one point the points dialog opens instead.
     */
    public void onMagicWandClick() {
        boolean showProp = MagicWand.getWandPoints() >= 1;
        if (showProp) {
            CardLocation cardLocation = AppRegistry.game.findMagicWandMove();
            if (cardLocation != null) {
                Card card = cardLocation.getCard();
                Card topCard = card.getPile().topCard();
                float posX = topCard != null ? topCard.getX() : card.getX();
                float posY = topCard != null ? topCard.getY() : card.getY();
                AppRegistry.animations.playMagicEffect(posX, posY, new GameSetupRunnable(this, cardLocation));
            }
        } else {
            magicWandDialog = new PointsDialog(this, this);
            magicWandDialog.show();
        }
    }

    public void updateMagicWandText() {
        magicWandCountText.setText(MagicWand.getWandPointsAsInt() + "");
    }

    public void updateRecyclesText() {
        recyclesText.setText(String.format(Locale.getDefault(), "%d", AppRegistry.game.getRecyclesLeft()));
    }

    /**
     * Show the restart dialog
     */
    public void showRestartDialog(boolean isManual) {
        NewGameDialog dl = new NewGameDialog(this, isManual);
        dl.show();
    }

    /**
     * Parses the review rule "days-plays|days-plays" and returns the pair at index as [days,
     * plays]. Example: "3-5|7-10" at index 1 gives [7, 10]. Returns null when the index is past
     * the end or the string does not parse.
     */
    private int[] getStepRecord(int index) {
        try {
            String strStep = AppRegistry.gameView.getReviewStepConfig();
            List<int[]> array = new ArrayList<>();
            String[] groups = strStep.split("\\|");
            for (String item : groups) {
                String[] kv = item.split("-");
                array.add(new int[]{Integer.parseInt(kv[0]), Integer.parseInt(kv[1])});
            }
            if (index >= array.size()) return null;
            return array.get(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    final boolean maybeShowRateDialog() {

        // The play count rises on every call, before any early return.
        long playCount = AppRegistry.gameView.getReviewPlayCount() + 1;
        AppRegistry.gameView.setReviewPlayCount(playCount);
        if (isReviewBlackListed()) return false;
        // In eligible countries: a user who gave five stars returns true during the first week and
        // false after it, and no dialog is shown. Otherwise the review helper decides and records
        // each ask.
        if (ratingHelper.isCountryEligible()) {
            if (AppRegistry.gameView.getRatingStars() >= 5) return userAgeDays <= 7;
            if (ratingHelper.shouldAskForReview()) {
                RateDialog dl = new RateDialog(this, true, false);
                dl.show();
                analytics.logEventIf(PrefKeys.reviewMenuShowTotalKey, null, true);
                analytics.logEventIf(PrefKeys.reviewMenuShowTotalKey + "_from_specified_country", null, true);
                ratingHelper.recordRate();
                /*
                 * 已向用户展示评分对话框
				 */
                return true;
            }
        } else {
            // Elsewhere, steps from the review rule pace the dialog. Step 0 counts days since
            // first launch and later steps count days since the last step. Example with [3, 5] at
            // step 0: more than 3 days and at least 5 plays show the dialog, move to step 1 and
            // reset the play count to 0.
            if (AppRegistry.gameView.getRatingStars() < 5) {
                int oldStep = AppRegistry.gameView.getReviewStep();
                int[] nextConfig = getStepRecord(oldStep);
                // Past the last configured step the dialog is not shown again.
                if (nextConfig == null) return false;
                if (oldStep == 0 && (Math.abs(System.currentTimeMillis() - AppRegistry.gameView.getFirstLaunchTime()) > nextConfig[0] * 24 * 3600 * 1000L && playCount >= nextConfig[1]) ||
                        oldStep > 0 && Math.abs(System.currentTimeMillis() - AppRegistry.gameView.getReviewStepTime()) > nextConfig[0] * 24 * 3600 * 1000L && playCount >= nextConfig[1]) {
                    AppRegistry.gameView.setReviewStepTime(System.currentTimeMillis());
                    AppRegistry.gameView.setReviewStep(oldStep + 1);
                    AppRegistry.gameView.setReviewPlayCount(0);
                    RateDialog dl = new RateDialog(this, true, false);
                    dl.show();
                    analytics.logEventIf(PrefKeys.reviewMenuShowTotalKey, null, true);
                    analytics.logEventIf(PrefKeys.reviewMenuShowTotalKey + "_from_unspecified_country", null, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true so the touch handlers can return its result as the consumed flag.
     */
    final boolean clearSelection() {
        pendingCard = null;
        AppRegistry.stackHighlight.hide(this);
        return true;
    }

    /**
     * Is the activity paused?
     */
    public boolean isPaused() {
        return paused;
    }

    public void updateRecyclesVisibility() {
        // 有回收次数限制且游戏未结束时显示计数
        if (AppRegistry.game.isRecycleLimited() && !AppRegistry.dealer.isFinished()) {
            recyclesText.setVisibility(View.VISIBLE);
            recyclesText.setX(AppRegistry.game.getStockPile().getX());
            recyclesText.setY(AppRegistry.game.getStockPile().getY());
        } else {
            recyclesText.setVisibility(View.GONE);
        }
    }

    /**
     * True when any waste pile has cards, the only case where recycling the stock is needed.
     */
    private boolean hasUnlockedCards() {
        for (Pile stack : AppRegistry.game.getWastePiles()) {
            if (!stack.isEmpty()) return true;
        }
        return false;
    }

    /**
     * Handle user click on a menu button
     */
    public void menuClick(View v) {

        // Clicks are ignored while the dealer is busy; an active drag is cancelled and the
        // selection cleared before the action runs.
        if (AppRegistry.dealer.isBusy()) {
            return;
        }

        if (AppRegistry.dragger.hasCards()) {
            AppRegistry.dragger.cancelDrag();
        }
        clearSelection();

        switch (v.getId()) {
            case R.id.v_magic_wand:
                onMagicWandClick();
                break;
            case R.id.mainButtonHint:
                // 动画进行时不显示提示
                if (!AppRegistry.animations.hasAnimatingCards()) AppRegistry.moveController.showHint();
                break;
            case R.id.mainButtonSettings:
                final SettingsDialog settingsMenu = new SettingsDialog(this, this);
                // DialogDismissListener is given the dialog so it can act when settings close.
                settingsMenu.setOnDismissListener(new DialogDismissListener(this, settingsMenu));
                settingsMenu.show();
                break;
            case R.id.mainButtonRestart:
                showRestartDialog(true);
                break;
            case R.id.mainLayoutBackground:
                // Background tap: with banners and useLegacyBanner both on, it slides the toolbar
                // in or out. With banners off, toggleToolbar is used. With banners on but
                // useLegacyBanner off, nothing happens.
                if (bannerAdEnabled) {
                    if (useLegacyBanner) {
                        if (isToolbarShown()) {
                            hideToolbarAnimated();
                        } else {
                            showToolbarAnimated();
                        }
                    }
                } else {
                    toggleToolbar();
                }
                break;
            case R.id.mainButtonTheme: {
                themeDialog = new ThemeDialog(this);
                // DismissListener runs when the theme dialog closes.
                themeDialog.setOnDismissListener(new DismissListener(this));
                themeDialog.show();
            }
            break;
            case R.id.mainButtonUndo:
                // 动画进行时忽略撤销
                if (!AppRegistry.animations.hasAnimatingCards()) {
                    AppRegistry.rules.undo(this);
                }
                break;
        }

        // Every menu click counts toward ad pacing. In pinned-toolbar countries with both banner
        // flags on, it also restarts the 2 s toolbar hide timer.
        maybeShowAds(true);
        if (bannerAdEnabled && useLegacyBanner && toolbarCountryListPinned) {
            scheduleToolbarHide();
        }
    }

    /**
     * View.isShown also requires every ancestor to be visible.
     */
    private boolean isToolbarShown() {
        return bottomToolbar.isShown();
    }

    /**
     * Shows the toolbar and wand when the toolbar is off screen or toolbarVisible is set; hides
     * both otherwise.
     */
    private void toggleToolbar() {
        if (!isToolbarShown() || toolbarVisible) {
            magicWandView.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            magicWandView.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * No room is reserved for banners in pinned-toolbar countries or when the banner helper is
     * missing.
     */
    private int getBannerHeight() {
        int height = 0;
        if (!toolbarCountryListPinned && bannerAdHelper != null) {
            height = bannerAdHelper.getBannerHeight();
        }
        return height;
    }

    /**
     * When the toolbar is off screen only the banners are refreshed. Otherwise it slides in when
     * toolbarVisible is set, or slides out, and banners are refreshed afterwards.
     */
    public void onToolbarAnimate() {
        if (!isToolbarShown()) {
            if (bannerAdEnabled && bannerAdHelper != null) {
                bannerAdHelper.refreshBanners();
            }
            return;
        }
        if (toolbarVisible) {
            showToolbarAnimated();
        } else {
            magicWandView.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);

            // 执行隐藏工具栏动画
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            translateAnimation.setDuration(250); // 动画持续时间（毫秒）
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            bottomToolbar.startAnimation(translateAnimation);

            // 隐藏魔法棒，向右移出
            TranslateAnimation wandAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            wandAnimation.setDuration(250); // 动画持续时间（毫秒）
            wandAnimation.setInterpolator(new DecelerateInterpolator());
            magicWandView.startAnimation(wandAnimation);
        }
        if (bannerAdEnabled && bannerAdHelper != null) {
            bannerAdHelper.refreshBanners();
        }
    }

    /**
     * Does nothing while toolbarVisible is set; when the toolbar is already off screen only the
     * banners are refreshed.
     */
    final void hideToolbarAnimated() {
        if (toolbarVisible) return;
        if (!isToolbarShown()) {
            if (bannerAdEnabled && bannerAdHelper != null) {
                bannerAdHelper.refreshBanners();
            }
            return;
        }
        magicWandView.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.GONE);

        // 执行隐藏工具栏动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        translateAnimation.setDuration(250); // 动画持续时间（毫秒）
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        bottomToolbar.startAnimation(translateAnimation);

        // 隐藏魔法棒，向右移出
        TranslateAnimation wandAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        wandAnimation.setDuration(250); // 动画持续时间（毫秒）
        wandAnimation.setInterpolator(new DecelerateInterpolator());
        magicWandView.startAnimation(wandAnimation);

        if (bannerAdEnabled && bannerAdHelper != null) {
            bannerAdHelper.refreshBanners();
        }
    }

    /**
     * Raises the toolbar and wand by the banner height, then slides them in.
     */
    private void showToolbarAnimated() {
        // 为横幅广告留出空间
        int nHeight = getBannerHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomToolbar.getLayoutParams();
        RelativeLayout.LayoutParams wandParams = (RelativeLayout.LayoutParams) magicWandView.getLayoutParams();
        // The banner height is added to the current margins only when the bottom margin differs
        // from it. Example: bottom margin 0 and banner 150 give 150; the next call finds them
        // equal and leaves the margins alone.
        if (layoutParams.bottomMargin != nHeight) {
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin - nHeight,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin + nHeight
            );
            wandParams.setMargins(
                    wandParams.leftMargin,
                    wandParams.topMargin - nHeight,
                    wandParams.rightMargin,
                    wandParams.bottomMargin + nHeight
            );
            bottomToolbar.setLayoutParams(layoutParams);
            magicWandView.setLayoutParams(wandParams);
        }
        bottomToolbar.setVisibility(View.VISIBLE);
        magicWandView.setVisibility(View.VISIBLE);
        // 执行显示工具栏动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(250); // 动画持续时间（毫秒）
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        bottomToolbar.startAnimation(translateAnimation);

        // 魔法棒从右向左移入
        TranslateAnimation wandAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        wandAnimation.setDuration(250); // 动画持续时间（毫秒）
        wandAnimation.setInterpolator(new DecelerateInterpolator());
        magicWandView.startAnimation(wandAnimation);

        // With no reserved height the banners are hidden; otherwise they are refreshed under the
        // raised toolbar.
        if (nHeight == 0) {
            if (bannerAdEnabled && bannerAdHelper != null) {
                bannerAdHelper.hideBanners();
            }
        } else {
            if (bannerAdEnabled && bannerAdHelper != null) {
                bannerAdHelper.refreshBanners();
            }
        }
    }

    private void scheduleToolbarHide() {
        // Removing the pending callback first makes repeated calls restart the 2 s wait instead of
        // queuing several hides.
        handler.removeCallbacks(hideToolbarRunnable);
        handler.postDelayed(hideToolbarRunnable, 2000L);
    }

    /**
     * Does nothing when the ad controller is missing.
     */
    public void showRewardedAd(boolean showErrorToast) {
        if (adController != null) {
            adController.showRewardedAd(showErrorToast);
        }
    }

    /**
     * With bTest true, a call proceeds only when adDetectSeconds have passed since lastAdTime and
     * the action count modulo actionInterval is 1. With bTest false, both checks are skipped, so
     * the refresh always runs. Every call still increments the counter.
     */
    public void maybeShowAds(boolean bTest) {
        actionCounter++;
        if (bTest && System.currentTimeMillis() - lastAdTime < adDetectSeconds * 1000L)
            return;
        if (bTest && (actionCounter % actionInterval) != 1) return;
        // The time is reset before any ad is requested, so the next throttled call waits a full
        // interval.
        lastAdTime = System.currentTimeMillis();

        // useLegacyBanner selects AdManager banner loading; otherwise AdController is asked to
        // refresh.
        if (useLegacyBanner) {
            if (bannerAdHelper != null && AdManager.isSupported()) {
                bannerAdHelper.loadBanners();
            }
        } else {
            // 显示插页式广告
            if (adController != null) adController.refreshAds(true);
        }
    }

    /**
     * Decides on a rewarded ad after an action, in context 1 for action types up to 1 and context
     * 2 above, and skips it for subscribers or when rewarded ads are off.
     */
    void maybeShowActionAd(int actionType) {
        if (!rewardedAdEnabled) return;
        if (adController == null) return;
        if (isPremium()) return;

        int adsContext = actionType <= 1 ? 1 : 2;
        // The setting is a digit string indexed by (changes - 1) modulo its length. Example:
        // "0101" with 3 changes picks index 2, digit 0, so no ad. Digits above 1 leave showAds at
        // 2, and a missing setting gives 1.
        int userStep = ratingHelper.store.getSettingChangeTimes();
        String setting = getAdShowSetting(adsContext);
        int showAds = 2;
        if (!TextUtils.isEmpty(setting)) {
            int len = setting.length();
            int idx = userStep <= 0 ? 0 : (userStep - 1) % len;
            String sub = setting.charAt(idx) + "";
            int parsed = Integer.parseInt(sub);
            if (parsed <= 1) {
                showAds = parsed;
            }
        } else {
            showAds = 1;
        }
        if (showAds <= 0) return;

        setting = getAdDataSource(adsContext);
        int dataSource = 0;
        if (!TextUtils.isEmpty(setting)) {
            int len = setting.length();
            int idx = userStep <= 0 ? 0 : (userStep - 1) % len;
            String sub = setting.charAt(idx) + "";
            dataSource = Integer.parseInt(sub);
        }

        // The ad is started 50 ms later through DeferredMove, which receives the context and the
        // chosen show value.
        handler.postDelayed(new DeferredMove(this, adsContext, showAds), 50);
    }

    /**
     * Counts the setting change first, then considers a rewarded ad in context 2.
     */
    public void onSettingChange() {
        ratingHelper.store.incSettingChangeTimes();
        maybeShowActionAd(2);
    }

    public void showWonDialog() {
        try {
            // 在游戏获胜时显示广告
            maybeShowAds(false);
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            WonDialog wonDialog = new WonDialog(this, landscape);
            wonDialog.setOnDismissListener(new DialogDismissRestart(this, wonDialog));
            wonDialog.show();

            // 游戏结束后不允许提示
            setHintEnabled(false);
            ratingHelper.store.incWonTimes();
        } catch (Exception ex) {
            // Any failure while building the dialog is logged and the win screen is skipped.
            Log.e("showWonDialog: ", ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);

        // Request 1 returns a background image and request 2 a card-back image. Each is processed
        // on its own thread behind a progress dialog, so the main thread is not blocked.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 选择背景图片的回调
            if (data != null) {
                showProgressDialog(null, null);
                new Thread(new BackgroundImageTask(this, data)).start();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // 选择牌背图片的回调
            if (data != null) {
                showProgressDialog(null, null);
                new Thread(new CardBackImageTask(this, data)).start();
            }
        }
    }

    /**
     * Disabled controls are dimmed to half opacity; the wand follows the hint button.
     */
    public void setHintEnabled(boolean enabled) {
        hintButton.setEnabled(enabled);
        hintButton.setAlpha(enabled ? 1.0f : 0.5f);

        magicWandView.setEnabled(enabled);
        magicWandView.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setUndoEnabled(boolean enabled) {
        undoButton.setEnabled(enabled);
        undoButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Bonus for watching a video, from the age-based remote setting; 3 when no range matches or
     * the value does not parse.
     */
    public float getMagicWandVideoBonus() {
        try {
            String strBonus = getRemoteString("magicwand_video_bonus_by_user_age");
            return Float.parseFloat(strBonus);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 3.0f;
    }

    /**
     * Bonus for a win, from the age-based remote setting; 1 when no range matches or the value
     * does not parse.
     */
    public float getMagicWandWinBonus() {
        try {
            String strBonus = getRemoteString("magicwand_win_bonus_by_user_age");
            return Float.parseFloat(strBonus);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1.0f;
    }

    /**
     * On day 1 the remote value is used as is. Later, 20 points or fewer add 15 and 40 or more
     * halve it. Example with 6: 20 points give 21 and 50 points give 3. A missing or unparsable
     * setting gives 6, without these changes.
     */
    private float getMagicWandDailyBonus() {
        try {
            String strBonus = getRemoteString("magicwand_daily_login_bonus_by_user_age");
            float value = Float.parseFloat(strBonus);
            if (userAgeDays != 1) {
                // 剩余点数不多于 20 时额外奖励 15，不少于 40 时奖励减半
                int remainPoints = MagicWand.getWandPointsAsInt();
                if (remainPoints <= 20) {
                    value += 15;
                }
                if (remainPoints >= 40) {
                    value /= 2;
                }
            }
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 6.0f;
    }

    /**
     * "*" matches every country and "0" none. Otherwise both sides are wrapped in commas so only
     * whole codes match: ",us," is found in ",jp,us,cn," but would not match part of a longer
     * code.
     */
    private boolean matchesCountryList(String setting) {
        if ("*".equals(setting)) return true;
        if ("0".equals(setting)) return false;

        // 用户地区 ： "US"
        String region = "," + AppUtils.getCountryCode(AppContext.context).toLowerCase() + ",";
        // 配置示例："JP,US,CN"
        String source = "," + setting.toLowerCase() + ",";
        return source.contains(region);
    }

    boolean isCountryListed(String refName) {
        // 从 Firebase Remote Config 读取国家列表，例如 "JP,US,CN"
        String setting = AppRegistry.remoteConfig.getString(refName);
        return matchesCountryList(setting);
    }

    /**
     * Returns the value of the first "begin-end:value" range containing userAgeDays. Begin is
     * inclusive, end is exclusive and "X" means no end. Example: "1-5:1;6-10:1;11-X:0" gives "1"
     * for day 7 and "0" for day 30, while "1-5" covers days 1 to 4. Returns null when no range
     * matches or parsing fails.
     */
    private String findUserAgeSetting(String setting) {
        try {
            String[] configs = setting.split(";");
            for (String item : configs) {
                String[] rules = item.split(":");
                String[] interval = rules[0].split("-");
                int ageBegin = Integer.parseInt(interval[0]);
                int ageEnd = "X".equalsIgnoreCase(interval[1]) ? Integer.MAX_VALUE : Integer.parseInt(interval[1]);
                if (userAgeDays >= ageBegin && userAgeDays < ageEnd) {
                    return rules[1];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getRemoteString(String refName) {
        String setting = AppRegistry.remoteConfig.getString(refName);
        return findUserAgeSetting(setting);
    }

    private String getAdShowSetting(int adsContext) {
        return getRemoteString("ads_show_setting_by_user_age");
    }

    private String getAdDataSource(int adsContext) {
        return getRemoteString("ads_data_source_by_user_age");
    }

    /**
     * Subscribers always pass. Others need the age rule to give "1" and then the country list to
     * match; a missing age match leaves the flag false because the exception is caught.
     */
    private boolean isAdAllowed(String ageRule, String countryList) {
        if (AppRegistry.gameView.isSubscribed()) return true;
        /*
         * 按用户年龄启用/禁用广告。
		 */
        boolean dataFlag = false;
        try {
            // 规则形式例如："1-5:1;6-10:1;11-X:0"
            String setting = findUserAgeSetting(ageRule);
            // 1=启用，0=禁用
            dataFlag = setting.equals("1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        /*
         * 按国家/地区列表启用/禁用广告
		 */
        boolean actionFlag = true;
        if (dataFlag) {
            actionFlag = matchesCountryList(countryList);
        }
        return dataFlag && actionFlag;
    }

    /**
     * True only when the age-resolved value is exactly "1"; no match or any other value gives
     * false.
     */
    private boolean isRemoteFlagOn(String refName) {
        boolean flag = false;
        try {
            // 例如："1-5:1;6-10:1;11-X:0"
            String setting = getRemoteString(refName);
            // 1=启用，0=禁用
            flag = setting.equals("1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    private boolean isBannerAdEnabled() {
        return isRemoteFlagOn("ad_banner_show_setting_by_user_age");
    }


    private boolean isSettingsAdEnabled() {
        return isRemoteFlagOn("settings_menu_ads_setting_by_user_age");
    }

    private boolean isThemeAdEnabled() {
        return isRemoteFlagOn("themes_menu_ads_setting_by_user_age");
    }

    private boolean isBannerUnityEnabled() {
        return isRemoteFlagOn("enable_banner_ad_unity3d_by_user_age");
    }

    private boolean isInterUnityEnabled() {
        return isRemoteFlagOn("enable_inter_ad_unity3d_by_user_age");
    }

    private boolean isRewardedUnityEnabled() {
        return isRemoteFlagOn("enable_rewarded_ad_unity3d_by_user_age");
    }

    /**
     * Compares the whole-number wand count with the remote maximum, inclusive.
     */
    private boolean canPreCreateRewardedAd() {
        // 魔法棒数量不超过配置值时预先创建激励广告
        long value = AppRegistry.remoteConfig.getLong("max_magicwand_count_for_pre_create_rewarded_ad");
        return MagicWand.getWandPointsAsInt() <= value;
    }

    private boolean isLegacyBannerEnabled() {
        return AppRegistry.remoteConfig.getBoolean("enable_legacy_banner_ad");
    }

    public boolean isPremium() {
        return AppRegistry.gameView.isSubscribed();
    }

    /**
     * Parses "keys:value;keys:value" into a map with lower-cased keys. Example:
     * "JP,US,CN:JP;UK:EU;FR:EU" maps "uk" to "EU". Entries without exactly one colon are skipped
     * and later duplicates overwrite earlier ones. The country is looked up first, then "*", then
     * the default.
     */
    private String getRemoteMapValue(String refName, String defaultValue) {
        final HashMap<String, String> dict = new HashMap<>();
        try {
            // 从服务器返回的配置中读取输入
            // 配置包含分号，例如："JP,US,CN:JP;UK:EU;FR:EU"
            String setting = AppRegistry.remoteConfig.getString(refName);
            String[] items = setting.split(";");
            for (int i = 0; i < items.length; i++) {
                String[] parts = items[i].split(":");
                if (parts.length == 2) {
                    String value = parts[1];
                    String[] keys = parts[0].split(",");
                    for (int j = 0; j < keys.length; j++) {
                        dict.put(keys[j].toLowerCase(), value);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 返回当前国家对应的值，其次是 "*" 的值，否则返回默认值
        if (dict.containsKey(countryCode)) {
            return dict.get(countryCode);
        }
        if (dict.containsKey("*")) {
            return dict.get("*");
        }
        return defaultValue;
    }

    /**
     * The country's value is a comma list of age ranges, end exclusive, with "X" as no end.
     * Example: for "JP:5-10,20-X" a Japanese user on day 25 matches "20-X". Ranges without exactly
     * one dash are skipped.
     */
    private boolean isBonusCandidate() {
        // 配置示例："JP:5-10,20-X;US,EU:10-X"
        String setting = getRemoteMapValue("ads_bonus_candidate_country_and_age", "");
        String[] configs = setting.split(",");
        if (configs.length <= 0) return false;
        for (int i = 0; i < configs.length; i++) {
            String[] interval = configs[i].split("-");
            if (interval.length != 2) continue;
            int ageBegin = Integer.parseInt(interval[0]);
            int ageEnd = "X".equals(interval[1].toUpperCase()) ? Integer.MAX_VALUE : Integer.parseInt(interval[1]);
            if (userAgeDays >= ageBegin && userAgeDays < ageEnd) return true;
        }
        return false;
    }

    private boolean isBonusAreaCandidate() {
        // The user's area comes from the area config, games played and age, with "A" when none
        // matches. The area must be in the ";"-separated list or the list must hold "*", before
        // the country and age ranges are checked.
        MoveRecord area = GameAreaConfig.findArea(GameAreaConfig.parseAreas(AppRegistry.remoteConfig.getString("game_area_config")), AppRegistry.gameView.getGamesPlayed(), userAgeDays);
        String myArea = area != null ? area.label : "A";
        boolean areaInList = false;
        try {
            String setting = AppRegistry.remoteConfig.getString("ads_bonus_candidate_area");
            String[] items = setting.split(";");
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals("*") || items[i].equals(myArea)) {
                    areaInList = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!areaInList) {
            return false;
        }
        return isBonusCandidate();
    }

    private boolean isAdFreeCountry() {
        return matchesCountryList(AppRegistry.gameView.getAdFreeCountryList());
    }

    /**
     * A country on the review black list is also treated as off the white list.
     */
    private boolean isReviewBlackListed() {
        return isCountryListed("review_country_black_list");
    }

    private boolean isNewAdmobHelper() {
        boolean enableAdmobTest = false;
        try {
            // A failed read is logged and the helper stays off.
            enableAdmobTest = AppRegistry.remoteConfig.getBoolean("admob_enable_new_helper");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return enableAdmobTest;
    }

    public boolean isReviewWhiteListed() {
        if (isReviewBlackListed()) return false;
        return isCountryListed("review_country_white_list");
    }

    public boolean isScoreAnimationEnabled() {
        try {
            // 按用户年龄启用
            String setting = getRemoteString("enable_play_score_animation_by_user_age");
            // 1 = Enable, 0 = Disable
            return setting.equals("1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Each segment latches: a segment already marked stays true, and its event is logged and
     * marked only the first time it becomes true. Thresholds come from remote config.
     */
    private void reportPremiumSegments() {
        boolean premiumUserSegmentA = AppRegistry.gameView.isSegmentReported("A");
        boolean premiumUserSegmentB = AppRegistry.gameView.isSegmentReported("B");
        boolean premiumUserSegmentC = AppRegistry.gameView.isSegmentReported("C");
        boolean premiumUserSegmentD = AppRegistry.gameView.isSegmentReported("D");
        boolean premiumUserSegmentE = AppRegistry.gameView.isSegmentReported("E");
        boolean premiumUserSegmentF = AppRegistry.gameView.isSegmentReported("F");
        boolean premiumUserSegmentG = AppRegistry.gameView.isSegmentReported("G");
        boolean premiumUserSegmentH = AppRegistry.gameView.isSegmentReported("H");
        boolean premiumUserSegmentI = AppRegistry.gameView.isSegmentReported("I");
        boolean premiumUserSegmentJ = AppRegistry.gameView.isSegmentReported("J");
        boolean premiumUserSegmentK = AppRegistry.gameView.isSegmentReported("K");

        int totalPlayCount = AppRegistry.gameView.getGamesPlayed();
        long successPlayCount = AppRegistry.gameView.getGamesWon();
        long totalBannerClicks = AppRegistry.gameView.getBannerClickCount();
        long totalInterClicks = AppRegistry.gameView.getInterClickCount();

        final long minTotalPlayCount = AppRegistry.remoteConfig.getLong("premiumn_user_min_play_times_total");
        final long minSuccessPlayCount = AppRegistry.remoteConfig.getLong("premiumn_user_min_play_times_succ");
        final long minAdClickCount = AppRegistry.remoteConfig.getLong("premiumn_user_min_ad_click_times");
        final long minReviewInterAdCount = AppRegistry.remoteConfig.getLong("premiumn_user_min_review_rewarded_inter_ad_times");

        boolean hasSpecializedTheme = AppRegistry.gameView.hasSpecializedTheme();
        boolean hasSpecializedCard = AppRegistry.gameView.hasSpecializedCard();
        boolean isSubscribeUser = AppRegistry.gameView.isSubscribed();
        boolean isTwentyBetter = AppRegistry.gameView.getUserLevel() == 2;
        boolean isTwentyOneBetter = AppRegistry.gameView.getUserLevel() == 3;
        boolean isReviewRewardedUser = premiumFlag;
        // New users are days 2 to 7, so day 1 is excluded from segment C.
        boolean isNewUser = userAgeDays > 1 && userAgeDays <= 7;
        boolean isTotalPlayCountMeetTarget = userAgeDays >= 1 && userAgeDays <= 14 && totalPlayCount >= minTotalPlayCount;
        boolean isSuccessPlayCountMetTarget = userAgeDays >= 1 && userAgeDays <= 14 && successPlayCount >= minSuccessPlayCount;
        boolean isAdClickCountMetTarget = userAgeDays >= 1 && userAgeDays <= 28 && (totalBannerClicks + totalInterClicks) >= minAdClickCount;
        boolean isD2 = userAgeDays >= 2 && userAgeDays <= 21;
        boolean isD8 = userAgeDays >= 8 && userAgeDays <= 21;
        boolean isD8Two = userAgeDays >= 1 && userAgeDays <= 8 && isTwentyBetter;
        boolean isD8TwentyOne = userAgeDays >= 1 && userAgeDays <= 8 && isTwentyOneBetter;
        boolean isD8ReviewRewardedUser = userAgeDays >= 1 && userAgeDays <= 8 && AppRegistry.gameView.getRewardedInterAdCount() >= minReviewInterAdCount;

        premiumUserSegmentA = premiumUserSegmentA || (userAgeDays >= 7 && userAgeDays <= 21) && hasSpecializedCard;
        premiumUserSegmentB = premiumUserSegmentB || (userAgeDays >= 7 && userAgeDays <= 21) && (hasSpecializedCard || hasSpecializedTheme);

        premiumUserSegmentC = premiumUserSegmentC || (userAgeDays >= 1 && userAgeDays <= 8) && (isNewUser);
        premiumUserSegmentD = premiumUserSegmentD || (userAgeDays >= 1 && userAgeDays <= 14) && (isTotalPlayCountMeetTarget || isSuccessPlayCountMetTarget);
        premiumUserSegmentE = premiumUserSegmentE || (userAgeDays >= 1 && userAgeDays <= 21) && (hasSpecializedCard || hasSpecializedTheme || isSubscribeUser || isTotalPlayCountMeetTarget || isSuccessPlayCountMetTarget || isD8 || isD8Two || isD8TwentyOne || isReviewRewardedUser || isD8ReviewRewardedUser);
        premiumUserSegmentF = premiumUserSegmentF || (userAgeDays >= 1 && userAgeDays <= 21) && (isSubscribeUser || isAdClickCountMetTarget);
        premiumUserSegmentG = premiumUserSegmentG || (userAgeDays >= 1 && userAgeDays <= 21) && (hasSpecializedCard || hasSpecializedTheme || isSubscribeUser || isSuccessPlayCountMetTarget || isAdClickCountMetTarget || isD8 || isD8Two || isD8TwentyOne || isReviewRewardedUser || isD8ReviewRewardedUser);
        premiumUserSegmentH = premiumUserSegmentH || isD2 || isD8;
        premiumUserSegmentI = premiumUserSegmentI || isD8;
        premiumUserSegmentJ = premiumUserSegmentJ || (isD8Two || isD8TwentyOne || isReviewRewardedUser);
        premiumUserSegmentK = premiumUserSegmentK || isD8TwentyOne;

        if (premiumUserSegmentA && !AppRegistry.gameView.isSegmentReported("A")) {
            analytics.logEventIf("premiumUserSEO_RUC", null, true);
            AppRegistry.gameView.setSegmentReported("A", true);
        }
        if (premiumUserSegmentB && !AppRegistry.gameView.isSegmentReported("B")) {
            analytics.logEventIf("premiumUserSEO_RUCUFO", null, true);
            AppRegistry.gameView.setSegmentReported("B", true);
        }
        if (premiumUserSegmentC && !AppRegistry.gameView.isSegmentReported("C")) {
            analytics.logEventIf("premiumUserSEO_Two", null, true);
            AppRegistry.gameView.setSegmentReported("C", true);
        }
        if (premiumUserSegmentD && !AppRegistry.gameView.isSegmentReported("D")) {
            analytics.logEventIf("premiumUserMorePlayTime", null, true);
            AppRegistry.gameView.setSegmentReported("D", true);
        }
        if (premiumUserSegmentE && !AppRegistry.gameView.isSegmentReported("E")) {
            analytics.logEventIf("premiumUserMoreEngagement", null, true);
            AppRegistry.gameView.setSegmentReported("E", true);
        }
        if (premiumUserSegmentF && !AppRegistry.gameView.isSegmentReported("F")) {
            analytics.logEventIf("premiumUserMoreIncome", null, true);
            AppRegistry.gameView.setSegmentReported("F", true);
        }
        if (premiumUserSegmentG && !AppRegistry.gameView.isSegmentReported("G")) {
            analytics.logEventIf("premiumUserMoreIncomeEngagement", null, true);
            AppRegistry.gameView.setSegmentReported("G", true);
        }
        if (premiumUserSegmentH && !AppRegistry.gameView.isSegmentReported("H")) {
            analytics.logEventIf("premiumUserD8D2", null, true);
            AppRegistry.gameView.setSegmentReported("H", true);
        }
        if (premiumUserSegmentI && !AppRegistry.gameView.isSegmentReported("I")) {
            analytics.logEventIf("premiumUserD8", null, true);
            AppRegistry.gameView.setSegmentReported("I", true);
        }
        if (premiumUserSegmentJ && !AppRegistry.gameView.isSegmentReported("J")) {
            analytics.logEventIf("premiumUserL3L2Redeem", null, true);
            AppRegistry.gameView.setSegmentReported("J", true);
        }
        if (premiumUserSegmentK && !AppRegistry.gameView.isSegmentReported("K")) {
            analytics.logEventIf("premiumUserL3", null, true);
            AppRegistry.gameView.setSegmentReported("K", true);
        }
    }

    private void reportThemeUsage() {
        int currentGameTheme = AppRegistry.gameView.getThemeIndex();
        // The theme index is zero-padded to two digits; index 3 gives "theme_usage_03".
        String eventKey = String.format("theme_usage_%02d", currentGameTheme);
        analytics.logEventIf(eventKey, null, true);
    }

    /**
     * Logs one event per stored click, then bucket events clamped to 0..4, then per-network
     * events, then the same totals tagged with the user's area. Example: 6 banner clicks and 1
     * interstitial click give banner bucket 4, interstitial bucket 1 and mixed bucket 4. The
     * counters are reset at the end so the next report does not count these clicks again.
     */
    private void reportAdClicks() {
        int bannerClicks = 0;
        int interClicks = 0;

        bannerClicks = AppRegistry.dailyStats.getAdmobBannerClicks() + AppRegistry.dailyStats.getFbBannerClicks() + AppRegistry.dailyStats.getUnityBannerClicks();
        interClicks = AppRegistry.dailyStats.getAdmobInterstitialClicks() + AppRegistry.dailyStats.getFbInterstitialClicks();

        // total for banner, interstitial, both
        for (int i = 0; i < bannerClicks; i++) {
            analytics.logEvent("ad_clicked_00", null);
            analytics.logEvent("ad_clicked_00_banner", null);
        }
        for (int i = 0; i < interClicks; i++) {
            analytics.logEvent("ad_clicked_00", null);
            analytics.logEvent("ad_clicked_00_inter", null);
        }
        analytics.logEvent("ad_clicked_01_bucket_banner_" + clamp(bannerClicks, 4), null);
        analytics.logEvent("ad_clicked_01_bucket_iter_" + clamp(interClicks, 4), null);
        analytics.logEvent("ad_clicked_01_bucket_mix_" + clamp((interClicks + bannerClicks), 4), null);

        // banner and interstitial ad source
        for (int i = 0; i < AppRegistry.dailyStats.getAdmobBannerClicks(); i++) {
            analytics.logEvent("ad_clicked_10_admob_banner", null);
        }
        for (int i = 0; i < AppRegistry.dailyStats.getFbBannerClicks(); i++) {
            analytics.logEvent("ad_clicked_11_fb_banner", null);
        }
        for (int i = 0; i < AppRegistry.dailyStats.getUnityBannerClicks(); i++) {
            analytics.logEvent("ad_clicked_12_unity3d_banner", null);
        }
        for (int i = 0; i < AppRegistry.dailyStats.getAdmobInterstitialClicks(); i++) {
            analytics.logEvent("ad_clicked_13_admob_iter", null);
        }
        for (int i = 0; i < AppRegistry.dailyStats.getFbInterstitialClicks(); i++) {
            analytics.logEvent("ad_clicked_14_fb_iter", null);
        }

        // total for each area
        MoveRecord area = GameAreaConfig.findArea(GameAreaConfig.parseAreas(AppRegistry.remoteConfig.getString("game_area_config")), AppRegistry.gameView.getGamesPlayed(), userAgeDays);
        String myArea = area != null ? area.label : "A";
        for (int i = 0; i < bannerClicks; i++) {
            analytics.logEvent("ad_clicked_20_" + myArea, null);
            analytics.logEvent("ad_clicked_20_" + myArea + "_banner", null);
        }
        for (int i = 0; i < interClicks; i++) {
            analytics.logEvent("ad_clicked_20_" + myArea, null);
            analytics.logEvent("ad_clicked_20_" + myArea + "_inter", null);
        }
        analytics.logEvent("ad_clicked_20_" + myArea + "_bucket_banner_" + clamp(bannerClicks, 4), null);
        analytics.logEvent("ad_clicked_20_" + myArea + "_bucket_iter_" + clamp(interClicks, 4), null);
        analytics.logEvent("ad_clicked_20_" + myArea + "_bucket_mix_" + clamp((interClicks + bannerClicks), 4), null);

        AppRegistry.dailyStats.resetAdCounters();
    }

    /**
     * Limits value to 0..max; 6 with max 4 gives 4 and -2 gives 0.
     */
    private int clamp(int value, int max) {
        value = Math.max(0, value);
        return Math.min(max, value);
    }

    /**
     * Thresholds grow from top 50 to top 10 percent, so one total can log several events; 3500
     * with the defaults logs top 30, 40 and 50.
     */
    private void reportLtvDailyMilestones() {
        if (!ltvEnabled) return;
        if (ltvDailyRevenue >= ltvTop10Threshold) {
            analytics.logEventIf("AdLTV_OneDay_Top10Percent", null, true);
        }
        if (ltvDailyRevenue >= ltvTop20Threshold) {
            analytics.logEventIf("AdLTV_OneDay_Top20Percent", null, true);
        }
        if (ltvDailyRevenue >= ltvTop30Threshold) {
            analytics.logEventIf("AdLTV_OneDay_Top30Percent", null, true);
        }
        if (ltvDailyRevenue >= ltvTop40Threshold) {
            analytics.logEventIf("AdLTV_OneDay_Top40Percent", null, true);
        }
        if (ltvDailyRevenue >= ltvTop50Threshold) {
            analytics.logEventIf("AdLTV_OneDay_Top50Percent", null, true);
        }
    }

    /**
     * Tracking starts off; loadLtvThresholds decides whether it is on and replaces the thresholds.
     */
    private void initLtvState() {
        ltvLock = new ReentrantLock();

        // 本地累计收入，用于减少事件数量
        ltvEnabled = false;
        ltvBatchRevenue = 0;
        ltvDailyRevenue = 0;

        ltvTop10Threshold = 5000;
        ltvTop20Threshold = 4000;
        ltvTop30Threshold = 3000;
        ltvTop40Threshold = 2000;
        ltvTop50Threshold = 1000;
    }

    /**
     * The remote value is five numbers from top 50 to top 10 percent, chosen by country, then "*",
     * then the built-in default. A list of any other length leaves the current thresholds; a parse
     * failure partway keeps the ones already set.
     */
    final void loadLtvThresholds() {
        final String ltvThreshold = getRemoteMapValue("ads_ltv_threshold_mill_by_country_list", "1001,2002,3003,4004,5005");
        ltvEnabled = ltvThreshold != "1001,2002,3003,4004,5005";
        try {
            // 依次为 top 50% 到 top 10%
            String[] items = ltvThreshold.split(",");
            if (items.length != 5) return; // 不正确的配置
            ltvTop50Threshold = Integer.parseInt(items[0]);
            ltvTop40Threshold = Integer.parseInt(items[1]);
            ltvTop30Threshold = Integer.parseInt(items[2]);
            ltvTop20Threshold = Integer.parseInt(items[3]);
            ltvTop10Threshold = Integer.parseInt(items[4]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both counters change under the lock. Each time the batch reaches 10 a single event is logged
     * after unlocking and the batch restarts at 0, dropping the excess. Example: three calls of 4
     * reach 12 on the third call, which logs once.
     */
    public void recordLtvRevenue(int revenueMicros) {
        if (!ltvEnabled) return;
        boolean reportThreshold = false;
        ltvLock.lock();
        try {
            ltvDailyRevenue += revenueMicros;
            ltvBatchRevenue += revenueMicros;
            if (ltvBatchRevenue >= 10) {
                reportThreshold = true;
                ltvBatchRevenue = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ltvLock.unlock();
        }
        if (reportThreshold) analytics.logEventIf("AdLTV_Total_Ads_Revenue_001", null, true);
    }

    /**
     * Steps between ad loads from the age-based setting; 10 when no range matches or the value
     * does not parse.
     */
    final int getAdLoadStep() {
        try {
            String strSetting = getRemoteString("load_ad_step_by_user_age");
            return Integer.parseInt(strSetting);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 10;
    }

}
