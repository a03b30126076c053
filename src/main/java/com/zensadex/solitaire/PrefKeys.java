package com.zensadex.solitaire;

/**
 * PrefKeys.java
 * <p/>
 * This class contains static string keys and file paths
 * shared across activities and helpers.
 */
public class PrefKeys {
    /* --- File paths for custom background and card-back images --- */
    public static String bgImagePath = AppContext.context.getFilesDir().getPath() + "/bg.png";
    /**
     * Both paths are built once, at class load, from AppContext.context; reading PrefKeys before
     * that is set makes class initialization fail.
     */
    public static String cardBackImagePath = AppContext.context.getFilesDir().getPath() + "/card_back.png";

    /* --- Game keys --- */
    public static String newGameKey = "new_game";
    /**
     * The string values are the keys themselves; changing one stops lookups from finding data
     * saved under the old string.
     */
    public static String gameWonTotalKey = "game_won_total";
    public static String gameLoseTotalKey = "game_lose_total";
    public static String newWinnableGameKey = "new_winnable_game";

    /* --- Dialog keys --- */
    public static String dialogLoseKey = "dialog_lose";
    public static String dialogNewGameKey = "dialog_new_game";

    /* --- Settings menu keys --- */
    public static String menuSettingsTotalKey = "menu_settting_total";
    public static String menuDrawCountKey = "menu_draw_count";
    public static String menuVegasModeKey = "menu_vegas_mode";
    public static String menuLeftHandModeKey = "menu_left_hand_mode";
    public static String menuAutoHintKey = "menu_auto_hint";
    public static String menuVolumeKey = "menu_volume";
    public static String menuEndAnimationKey = "menu_end_animation";

    /* --- Review menu keys --- */
    public static String reviewMenuShowTotalKey = "review_menu_show_total";
    public static String reviewMenuClickTotalKey = "review_menu_click_total";

    /* --- Difficulty key --- */
    public static String difficultyChangedKey = "difficulty_changed";
}
