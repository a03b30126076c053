package com.zensadex.solitaire.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.ReminderScheduler;
import com.zensadex.solitaire.util.ToastUtils;
import com.card.game.solitaire.zensadex.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

/**
 * The ad controller controls the flow of the different ad networks (placements)
 * The ad controller is responsible for loading the banner, the interstitial and the rewarded ad
 */
public class AdController {

    /**
     * A reference to the current game
     */
    private GameActivity activity;

    /**
     * The controller for loading and showing banners
     */
    private BannerManager bannerController;

    /**
     * The controller for loading and showing interstitials
     */
    private InterstitialManager interstitialController;

    /**
     * A flag that indicates if we should use banners or not
     * The banners are loaded according to this property
     */
    private boolean useBannerAds;

    /**
     * A flag that indicates if we should use interstitials or not
     * The interstitial are loaded according to this property
     */
    private boolean useInterstitialAds;

    /**
     * The segment picks the network order from the remote config overrides
     */
    private String segment;

    /**
     * Decides the phase: phase B is used when it is above 7
     */
    private int userAgeDays;

    /**
     * A flag that indicates that the phase A ads are used
     */
    private boolean phaseA = false;

    /**
     * A flag that indicates that the phase B production ads are used
     */
    private boolean phaseBProd = false;

    /**
     * A flag that indicates that the phase B experimental ads are used
     */
    private boolean phaseBExpt = false;

    /**
     * A flag that indicates if we should use native ads
     */
    private boolean useNativeAds;

    /**
     * Smart banner flag passed with the AdMob banners
     */
    private boolean smartBanner = true;

    /**
     * Smart banner flag passed with the Facebook banners
     */
    private boolean smartBannerAllowed = true;

    /**
     * The game state; ads are not refreshed or shown while it is active
     */
    private ReminderScheduler gameState;

    /**
     * Different format and kind keys used to build the ad unit lookup keys
     */
    private String bannerKind, interKind, rewardedKind, phaseAKey, phaseBProdKey, phaseBExptKey;

    /**
     * A worker thread for fetching ads
     */
    private HandlerThread fetchThread;

    /**
     * The handler of the fetch thread
     */
    private Handler fetchHandler;

    /**
     * The fetch task executed on the worker thread
     */
    private Runnable fetchTask;

    /**
     * The ad unit id passed to the rewarded interstitial controller in phase A
     */
    private String rewardedPhaseAId;

    /**
     * The ad unit id passed to the rewarded interstitial controller in phase B
     */
    private String rewardedPhaseBId;

    /**
     * A flag that indicates if the default interstitial is loaded in phase B
     */
    private boolean showDefaultInterstitial = false;

    /**
     * The Id for this ad type
     */
    private String defaultInterstitialId = "ca-app-pub-YOUR_PUBLISHER_ID/DEFAULT_INTERSTITIAL";

    /**
     * A flag that indicates if the supplement Unity interstitial is loaded in phase B
     */
    private boolean hasSupplement = false;

    /**
     * The supplement Unity placement and the test interstitial id
     */
    private String supplementPlacement, testInterstitialId;

    /**
     * Keys are kind_phase_network, for example "banner_phaseA_AA". The network part is two
     * letters, such as AA, FB or UA.
     */
    private HashMap<String,String> adUnitIds;
    /**
     * Must hold every Unity value in adUnitIds, because isUnityPlacement() only recognizes ids
     * listed here.
     */
    private HashSet<String> unityPlacements;

    private boolean useUnity;
    private boolean useRewardedAds;
    private RewardedManager rewardedController;
    private boolean allowFallback;
    private RewardedInterstitialManager rewardedInterstitialController;
    private boolean useUnityRewarded;

    public AdController(GameActivity currentActivity) {
        supplementPlacement = "k1_inter_phaseB_supplement";
        testInterstitialId = "ca-app-pub-3940256099942544/5354046379";
        rewardedPhaseAId = "ca-app-pub-YOUR_PUBLISHER_ID/UNITY_PHASE_A";
        rewardedPhaseBId = "ca-app-pub-YOUR_PUBLISHER_ID/UNITY_PHASE_B";
        // The worker thread runs for the controller's lifetime and is stopped in destroyAds(), or
        // in finalize() at the latest.
        fetchThread = new HandlerThread("AdController2.FetchAd");

        fetchThread.start();
        fetchHandler = new Handler(fetchThread.getLooper());
        fetchTask = new FetchRunnable(this);

        activity = currentActivity;

        bannerKind = "banner";
        interKind = "iter";
        rewardedKind = "rewarded";
        phaseAKey = "phaseA";
        phaseBProdKey = "phaseBProd";
        phaseBExptKey = "phaseBExpt";

        userAgeDays = activity.userAgeDays;

        adUnitIds = new HashMap<String, String>();

        // Banner Ids admob
        adUnitIds.put(bannerKind + "_" + phaseAKey + "_AA", "ca-app-pub-YOUR_PUBLISHER_ID/BANNER_PHASE_A");
        adUnitIds.put(bannerKind + "_" + phaseBProdKey + "_AA", "ca-app-pub-YOUR_PUBLISHER_ID/BANNER_PHASE_B");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_AA", "ca-app-pub-YOUR_PUBLISHER_ID/BANNER_PHASE_B");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_AB", "ca-app-pub-YOUR_PUBLISHER_ID/BANNER_PHASE_B");

        // Interstitial Ids admob
        adUnitIds.put(interKind + "_" + phaseAKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/INTERSTITIAL_PHASE_A");
        adUnitIds.put(interKind + "_" + phaseBProdKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/INTERSTITIAL_PHASE_B");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/INTERSTITIAL_PHASE_B");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_AB","ca-app-pub-YOUR_PUBLISHER_ID/INTERSTITIAL_PHASE_B");

        adUnitIds.put(rewardedKind + "_" + phaseAKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/REWARDED_PHASE_A");
        adUnitIds.put(rewardedKind + "_" + phaseBProdKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/REWARDED_PHASE_B");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_AA","ca-app-pub-YOUR_PUBLISHER_ID/REWARDED_PHASE_B");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_AB","ca-app-pub-YOUR_PUBLISHER_ID/REWARDED_PHASE_B");

        adUnitIds.put(bannerKind + "_" + phaseAKey + "_FA", "YOUR_FACEBOOK_BANNER_PHASE_A");
        adUnitIds.put(bannerKind + "_" + phaseBProdKey + "_FA", "YOUR_FACEBOOK_BANNER_PHASE_B");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_FA", "YOUR_FACEBOOK_BANNER_PHASE_B");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_FB", "YOUR_FACEBOOK_BANNER_PHASE_B");

        adUnitIds.put(interKind + "_" + phaseAKey + "_FA", "YOUR_FACEBOOK_INTERSTITIAL_PHASE_A");
        adUnitIds.put(interKind + "_" + phaseBProdKey + "_FA", "YOUR_FACEBOOK_INTERSTITIAL_PHASE_B");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_FA", "YOUR_FACEBOOK_INTERSTITIAL_PHASE_B");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_FB", "YOUR_FACEBOOK_INTERSTITIAL_PHASE_B");

        adUnitIds.put(rewardedKind + "_" + phaseAKey + "_FA", "YOUR_FACEBOOK_REWARDED_PHASE_A");
        adUnitIds.put(rewardedKind + "_" + phaseBProdKey + "_FA", "YOUR_FACEBOOK_REWARDED_PHASE_B");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_FA", "YOUR_FACEBOOK_REWARDED_PHASE_B");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_FB", "YOUR_FACEBOOK_REWARDED_PHASE_B");

        adUnitIds.put(bannerKind + "_" + phaseAKey + "_UA", "k1_banner_phaseA");
        adUnitIds.put(bannerKind + "_" + phaseBProdKey + "_UA", "k1_banner_phaseB");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_UA", "k1_banner_phaseB");
        adUnitIds.put(bannerKind + "_" + phaseBExptKey + "_UB", "k1_banner_phaseB");

        adUnitIds.put(interKind + "_" + phaseAKey + "_UA", "k1_inter_phaseA");
        adUnitIds.put(interKind + "_" + phaseBProdKey + "_UA", "k1_inter_phaseB");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_UA", "k1_inter_phaseB");
        adUnitIds.put(interKind + "_" + phaseBExptKey + "_UB", "k1_inter_phaseB");

        adUnitIds.put(rewardedKind + "_" + phaseAKey + "_UA", "k1_rewarded_phaseA");
        adUnitIds.put(rewardedKind + "_" + phaseBProdKey + "_UA", "k1_rewarded_phaseB");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_UA", "k1_rewarded_phaseB");
        adUnitIds.put(rewardedKind + "_" + phaseBExptKey + "_UB", "k1_rewarded_phaseB");

        unityPlacements = new HashSet<>();
        unityPlacements.add("k1_banner_phaseA");
        unityPlacements.add("k1_banner_phaseB");
        unityPlacements.add("k1_inter_phaseA");
        unityPlacements.add("k1_inter_phaseB");
        unityPlacements.add("k1_rewarded_phaseA");
        unityPlacements.add("k1_rewarded_phaseB");

    }

    /**
     * Sets up the ad controllers and loads the ads of the current phase
     * @param gameState - The game state; ads are not refreshed or shown while it is active
     * @param segment - The segment that picks the network order from the remote config
     * @param useInterstitial - A flag to indicate if we should use interstitials (and the rewarded interstitial controller)
     * @param useBanner - A flag to indicate if we should use banners at all
     * @param useRewarded - A flag to indicate if we should use rewarded ad at all
     * @param useNative - A flag passed to the banner controller
     * @param allowSmartBanner - Keeps smart banners on screens between 5.6 and 6.8 inches
     */
    public void init(ReminderScheduler gameState, String segment, boolean useInterstitial,
                     boolean useBanner, boolean useRewarded, boolean useNative, boolean allowSmartBanner,
                     boolean useUnity, boolean allowFallback, boolean useUnityRewarded) {

        // segment must not be null. It is lowercased because getPlacementOverride() lowercases the
        // segment names it reads.
        this.segment = segment.toLowerCase();
        useBannerAds = useBanner;
        useInterstitialAds = useInterstitial;
        useNativeAds = useNative;
        useRewardedAds = useRewarded;
        this.useUnity = useUnity;
        this.allowFallback = allowFallback;
        this.useUnityRewarded = useUnityRewarded;

        this.gameState = gameState;

        // Remote config value; it may be turned off below for screens in the smart size range.
        smartBanner = AppRegistry.remoteConfig.getBoolean("admob_enable_smart_banner_ads");
        smartBannerAllowed = true;

        // Phase B is used when the user age in days is above 7
        boolean allowsPhaseB = userAgeDays > 7;

        boolean isSmartScreen = false;

        // In phase B, screens with a diagonal between 5.6 and 6.8 inches count as smart screens
        if (allowsPhaseB) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            double width = metrics.widthPixels;
            double height = metrics.heightPixels;

            float density = metrics.density;
            double pixelsPerInch = 160.0f*density;
            // Example: 1080 x 2340 pixels at density 2.625 gives about 2577 px over 420 px per
            // inch, roughly 6.1 inches, which counts.
            double inches = Math.sqrt(Math.pow(width, 2.0) + Math.pow(height, 2.0)) / pixelsPerInch;
            if(inches >= 5.6 && inches <= 6.8) {
                isSmartScreen = true;
            }
        }

        // Turn off smart banners on these screens unless they are allowed
        if (isSmartScreen && false == allowSmartBanner) {
            smartBanner = false;
            smartBannerAllowed = false;
        }

        // Each controller exists only when its flag is set, so every later call checks for null.
        // The rewarded interstitial controller is tied to the interstitial flag.
        if (useInterstitialAds) {
            interstitialController = new InterstitialManager(activity, gameState);
            rewardedInterstitialController = new RewardedInterstitialManager(activity);
        }

        if (useBannerAds) {
            bannerController = new BannerManager(activity, activity.gameLayout, activity.bottomToolbar, activity.magicWandView, gameState, useNativeAds);
        }

        if (useRewardedAds) {
            rewardedController = new RewardedManager(activity);
        }

        // Exactly one phase flag is set here, and ensureRewardedController() relies on it to pick the
        // rewarded config.
        if (!allowsPhaseB) {
            phaseA = true;
            startPhaseA();
        } else {
            phaseBProd = true;
            startPhaseB();
        }
    }

    /**
     * Refresh adds (banner, interstitial and rewarded)
     * Each ad type has different rules and conditions to refresh which are decided by the ad control itself
     * @param fast - Passed to the banner controller
     */
    public void refreshAds(boolean fast) {
        // No refresh while the game state is active
        if (null != gameState && gameState.isActive()) {
            return;
        }

        // Refresh the banners
        if (null != bannerController) {
            // Banners are refreshed before the other formats are loaded.
            bannerController.loadBanners(fast);
        }

        // Load the other ads
        loadAds(fast);
    }

    /**
     * Has no gameState check of its own; refreshAds() applies that check before calling this.
     */
    public void loadAds(boolean fast) {
        if (null!= rewardedController) {
            rewardedController.fetchAll();
        }
        if (null!= interstitialController) {
            interstitialController.fetchAll();
        }

        if (null!= rewardedInterstitialController) {
            rewardedInterstitialController.fetchAll();
        }
    }

    /**
     * Stops the fetch thread
     */
    @Override
    protected void finalize() {
        // quitSafely lets messages already due run before the looper stops.
        fetchThread.quitSafely();
    }

    /**
     * This method is called when we want to see if an interstitial can be shown
     * @param flags - Not used
     * @param levelUp - Not used
     */
    public boolean canShowInterstitial(int flags, int levelUp) {
        // Premium and an active game state both refuse before the interstitial controller is
        // asked.
        if (activity.isPremium()) {
            return false;
        }

        if (null != gameState && gameState.isActive()) {
            return false;
        }

        if (null != interstitialController) {
            return interstitialController.requestShow(2);
        }

        return false;
    }

    /**
     * Shows a rewarded interstitial unless the user is premium or the game state is active
     */
    public void showRewardedInterstitial() {
        if (activity.isPremium()) {
            return;
        }

        if (null != gameState && gameState.isActive()) {
            return;
        }

        if (null != rewardedInterstitialController) {
            rewardedInterstitialController.showInterstitial();
        }
    }

    public void showRewardedAd(boolean showErrorToast) {

        // Creates the rewarded controller and starts its loading on first use when init() did not
        // create it.
        ensureRewardedController();

        if(null != rewardedController) {
            if(rewardedController.showIfReady()) {
                return;
            }
        }

        // If failed to show, we show a toast only when showErrorToast is set
        if (showErrorToast) {
            ToastUtils.showToast(R.string.try_later, Toast.LENGTH_LONG);
        }

    }

    public void hideAds() {
        if (null != bannerController) {
            bannerController.showBanner(-1);
        }

        if (null != rewardedController) {
            rewardedController.hide();
        }

        if (null != interstitialController) {
            interstitialController.hide();
        }

        if (null != rewardedInterstitialController) {
            rewardedInterstitialController.hide();
        }

    }

    public void destroyAds() {
        if (null != bannerController) {
            bannerController.destroyBanners();
        }

        if (null != rewardedController) {
            rewardedController.destroyAll();
        }

        if (null != interstitialController) {
            interstitialController.destroyAll();
        }

        if (null != rewardedInterstitialController) {
            rewardedInterstitialController.destroyAll();
        }

        fetchThread.quitSafely();
    }

    public void resumeInterstitial() {
        if (null != interstitialController) {
            interstitialController.resumeAll();
        }
    }

    public void pauseAds() {
        if (null != bannerController) {
            bannerController.pauseBanners();
        }

        if (null != rewardedController) {
            rewardedController.pauseAll();
        }

        if (null != interstitialController) {
            interstitialController.pauseAll();
        }

        if (null != rewardedInterstitialController) {
            rewardedInterstitialController.pauseAll();
        }
    }

    /**
     * Lazy creation path, used when init() ran with useRewarded false. With no phase flag set, a
     * fixed AdMob id is used instead.
     */
    private void ensureRewardedController() {

        if(null != rewardedController) {
            return; //already created
        }

        rewardedController = new RewardedManager(activity);

        if (phaseA) {
            loadRewarded(phaseAKey, "ads2_phaseA_config");
        } else if (phaseBProd) {
            loadRewarded(phaseBProdKey, "ads2_phaseBProd_config");
        } else if (phaseBExpt) {
            // Each call rolls a fresh 50/50, and the result is not stored.
            boolean addFB = randomSplit();
            loadExpRewarded(addFB);
        } else {
            String oopsRewardedId = "ca-app-pub-3940256099942544/5224354917";
            rewardedController.addAdmobRewarded(oopsRewardedId);
        }

        // Loading starts only after all units are registered above.
        rewardedController.fetchAll();
    }

    private void startPhaseA() {
        loadBanners(phaseAKey, "ads2_phaseA_config");
        loadInterstitials(phaseAKey, "ads2_phaseA_config");

        loadRewarded(phaseAKey, "ads2_phaseA_config");

        if(null != rewardedInterstitialController) {
            rewardedInterstitialController.addAdmobRewardedInterstitial(rewardedPhaseAId);
        }
    }

    private void startPhaseB() {
        loadBanners(phaseBProdKey, "ads2_phaseBProd_config");
        loadInterstitials(phaseBProdKey, "ads2_phaseBProd_config");

        loadRewarded(phaseBProdKey, "ads2_phaseBProd_config");

        if(null != rewardedInterstitialController) {
            rewardedInterstitialController.addAdmobRewardedInterstitial(rewardedPhaseBId);
        }
    }

    /**
     * The first entry of the override orders the banner networks, one letter per network. For
     * example, "AF" loads the AdMob unit, then the Facebook unit.
     */
    private void loadBanners(String prefix, String configKey) {
        if(null == bannerController) {
            return;
        }

        String placements = getFirstNetwork(configKey);
        for(int i=0; i<placements.length(); ++i) {
            // Each letter gets "A" appended, so 'F' becomes "FA".
            String network = placements.charAt(i) + "A";

            String unitId = lookupAdUnit(bannerKind, prefix, network.toUpperCase());
            // Both checks run, but an AdMob id never passes isFacebookId(), so at most one load
            // happens; "XX" passes neither.
            if(isAdMobId(unitId)) {
                bannerController.addAdMobBanner(unitId, smartBanner);
            }

            if(isFacebookId(unitId)) {
                bannerController.addFacebookBanner(unitId, smartBannerAllowed);
            }
        }

        // The Unity banner is added after the ordered networks whenever useUnity is set, whatever
        // the override says.
        if(useUnity) {
            String unitId = lookupAdUnit(bannerKind, prefix, "UA");
            bannerController.addUnityBanner(unitId);
        }

    }

    /**
     * Uses the second entry of the override. Unlike banners, Unity placements can appear in this
     * order.
     */
    private void loadInterstitials(String prefix, String configKey) {
        if(null == interstitialController) {
            return;
        }

        String placements = getSecondNetwork(configKey);
        for(int i=0; i<placements.length(); ++i) {
            String network = placements.charAt(i) + "A";
            String unitId = lookupAdUnit(interKind, prefix, network.toUpperCase());

            if(isAdMobId(unitId)) {
                interstitialController.addAdmobMain(unitId);
            } else if(isFacebookId(unitId)) {
                interstitialController.addFacebookInterstitial(unitId);
            } else if(isUnityPlacement(unitId)) {
                interstitialController.addUnityInterstitial(unitId);
            }
        }

        if (phaseBProd && showDefaultInterstitial) {
            interstitialController.addAdmobSupplement(defaultInterstitialId);
        }

        if(phaseBProd && hasSupplement) {
            interstitialController.addUnityInterstitial(supplementPlacement);
        }

    }

    /**
     * Uses the third entry of the override, with the same letter scheme as banners.
     */
    private void loadRewarded(String prefix, String configKey) {
        if(null == rewardedController) {
            return;
        }

        String placements = getThirdNetwork(configKey);
        for(int i=0; i<placements.length(); ++i) {
            String network = placements.charAt(i) + "A";

            String unitId = lookupAdUnit(rewardedKind, prefix, network.toUpperCase());
            if(isAdMobId(unitId)) {
                rewardedController.addAdmobRewarded(unitId);
            } else if(isFacebookId(unitId)) {
                rewardedController.addFacebookRewarded(unitId);
            } else if(isUnityPlacement(unitId)) {
                rewardedController.addUnityRewarded(unitId);
            }
        }

    }

    private void loadExpRewarded(boolean addFB) {
        if(null == rewardedController) {
            return;
        }

        // The config value must hold exactly one "=". The left side is used when addFB is true,
        // the right side otherwise.
        String key = getConfigPart("ads_phaseBExpt_config_rewarded", addFB);
        LinkedList<String> units = parseAdUnits(rewardedKind, phaseBExptKey, key);

        for(int i=0; i<units.size(); ++i) {
            String unit = units.get(i);
            if(isAdMobId(unit)) {
                rewardedController.addAdmobRewarded(unit);
            } else if(isFacebookId(unit)) {
                rewardedController.addFacebookRewarded(unit);
            }
        }

        if(useUnityRewarded) {
            String unityUnitId = lookupAdUnit(rewardedKind, phaseBExptKey, "UA");
            rewardedController.addUnityRewarded(unityUnitId);
        }
    }

    /**
     * Any other shape, or a failure while reading, gives "AA;1;1", which selects the AA unit only.
     */
    private String getConfigPart(String key, boolean firstPart) {
        try {
            String fullValue = AppRegistry.remoteConfig.getString(key);
            String[] options = fullValue.split("=");
            if(2 != options.length) {
                return "AA;1;1";
            }

            return firstPart ? options[0] : options[1];
        } catch(Exception e) {
            e.printStackTrace();

            return "AA;1;1";
        }
    }

    private boolean randomSplit() {
        Random luck = new Random();
        return luck.nextInt(100) < 50;
    }

    private boolean isAdMobId(String unitId) {
        try {
            // Only the "ca" prefix is checked.
            return (null != unitId && unitId.startsWith("ca"));
        } catch(Exception e) {
        }

        return false;
    }

    private boolean isFacebookId(String unitId) {
        if(isAdMobId(unitId)) {
            return false;
        }

        // unitId must not be null here.
        return (unitId.length() == 131);
    }

    private boolean isUnityPlacement(String placementId) {
        return unityPlacements.contains(placementId);
    }

    private String buildKey(String adKind, String key, String networkKey) {
        // One-letter keys get "A" appended: ("rewarded", "phaseA", "F") becomes
        // "rewarded_phaseA_FA".
        String network = (1 == networkKey.length()) ? networkKey + "A" : networkKey;
        return (adKind + "_" + key + "_" + network);
    }

    private String lookupAdUnit(String adKind, String key, String networkKey) {
        String hash = buildKey(adKind, key, networkKey);
        // "XX" for an unknown key matches no network check, so that slot loads nothing.
        return adUnitIds.containsKey(hash) ? adUnitIds.get(hash) : "XX";
    }

    /**
     * Reads the part before the first ';' as comma-separated network keys. Example: "AA,F;1;1"
     * yields the AA and FA units. Unknown keys are skipped, and if none remain the AA unit is
     * used.
     */
    private LinkedList<String> parseAdUnits(String adKind, String key, String configString)  {
        LinkedList<String> results = new LinkedList<String>();
        try {
            String[] side = configString.split(";");
            if(side.length > 0) {
                String[] networks = side[0].split(",");
                for (int i = 0; i < networks.length; ++i) {
                    String hash = buildKey(adKind, key, networks[i]);
                    if (adUnitIds.containsKey(hash)) {
                        results.add(adUnitIds.get(hash));
                    }
                }
            }
        } catch(Exception e) {
        }

        if (results.size() <= 0) {
            results.add(adUnitIds.get(buildKey(adKind, key, "AA")));
        }

        return results;
    }

    /**
     * Format is "seg,seg:config;seg:config", with "*" as a catch-all. Example:
     * "new,VIP:AF,A,U;*:A,A,A" gives "AF,A,U" for segment "vip" and "A,A,A" for any other. An
     * exact segment wins over "*", which wins over defaultValue.
     */
    private String getPlacementOverride(String configKey, String defaultValue) {
        HashMap<String, String> overrides = new HashMap<String, String>();
        try {
            String fullOverride = AppRegistry.remoteConfig.getString(configKey);
            String[] options = fullOverride.split(";");
            for(int i = 0; i < options.length; ++i) {
                String[] parts = options[i].split(":");
                // Entries without exactly one ':' are skipped, and a repeated segment keeps its
                // last config.
                if(2 == parts.length) {
                    String config = parts[1];
                    String[] segments = parts[0].split(",");
                    for(int j = 0; j < segments.length; ++j) {
                        overrides.put(segments[j].toLowerCase(), config);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(overrides.containsKey(segment)) {
            return overrides.get(segment);
        } else if(overrides.containsKey("*")) {
            return overrides.get("*");
        } else {
            return defaultValue;
        }
    }

    /**
     * The override splits by comma into banner, interstitial and rewarded orders. The default
     * "A,A,A" means one AdMob unit for each format.
     */
    private String getFirstNetwork(String configKey) {
        String fullOverride = getPlacementOverride(configKey, "A,A,A");
        String[] order = fullOverride.split(",");
        return (order.length > 0) ? order[0] : "A";
    }

    private String getSecondNetwork(String configKey) {
        String fullOverride = getPlacementOverride(configKey, "A,A,A");
        String[] order = fullOverride.split(",");
        return (order.length >= 2) ? order[1] : "A";
    }

    private String getThirdNetwork(String configKey) {
        String fullOverride = getPlacementOverride(configKey, "A,A,A");
        String[] order = fullOverride.split(",");
        return (order.length >= 3) ? order[2] : "A";
    }
}
