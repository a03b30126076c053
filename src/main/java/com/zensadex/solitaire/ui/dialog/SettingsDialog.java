/*
 * Builds the settings screen from the game view's stored settings and links each control to its
 * own listener. Each listener writes the new value back, logs it and sets changed. Settings are
 * loaded before setupViews so each switch starts from the stored value. changed is public, is
 * reset to false at the end of construction, and is set to true by the listeners.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.PrefKeys;
import com.zensadex.solitaire.util.BillingManager;
import com.zensadex.solitaire.util.DensityUtils;
import com.zensadex.solitaire.util.ResourceUtils;
import com.zensadex.solitaire.ui.widget.SwitchWidget;
import com.card.game.solitaire.zensadex.R;

public class SettingsDialog extends BaseDialog {
    BillingManager billingManager;
    /**
     * Set to true by the switch listeners and reset to false once the constructor's setup is done.
     */
    public boolean changed = false;
    GameActivity activity;

    public SettingsDialog(Context context, GameActivity gameActivity) {
        super(context);
        activity = gameActivity;
        billingManager = gameActivity.billingManager;
        // Loads the stored settings first, so the getters used in setupViews return current
        // values.
        AppRegistry.gameView.load();
        setupViews();
        changed = false;
    }

    private void setupViews() {
        setContentView(R.layout.dialog_settings);

        SwitchWidget cardsNumberSwitchWidget = findViewById(R.id.v_cards_number);
        cardsNumberSwitchWidget.setLabels("3", "1");
        // Checked means a draw count of "3"; any other stored value leaves the switch unchecked.
        cardsNumberSwitchWidget.setChecked("3".equals(AppRegistry.gameView.getDrawCount()));
        // On every switch, setChecked runs before a listener is attached, so setting the initial
        // state cannot reach that listener.
        cardsNumberSwitchWidget.setOnCheckedChangeListener(new CardsNumberCheckListener(this));

        SwitchWidget animationSwitchWidget = findViewById(R.id.v_end_animation);
        animationSwitchWidget.setLabels(ResourceUtils.getString(R.string.on), ResourceUtils.getString(R.string.off));
        animationSwitchWidget.setChecked(AppRegistry.gameView.isEndAnimationEnabled());
        animationSwitchWidget.setOnCheckedChangeListener(new EndAnimationCheckListener(this));

        SwitchWidget volumeSwitchWidget = findViewById(R.id.v_sound);
        volumeSwitchWidget.setLabels(ResourceUtils.getString(R.string.on), ResourceUtils.getString(R.string.off));
        volumeSwitchWidget.setChecked(AppRegistry.gameView.isSoundEnabled());
        volumeSwitchWidget.setOnCheckedChangeListener(new SoundCheckListener(this));

        SwitchWidget scoringModeSwitchWidget = findViewById(R.id.v_vegas_mode);
        scoringModeSwitchWidget.setLabels(ResourceUtils.getString(R.string.on), ResourceUtils.getString(R.string.off));
        scoringModeSwitchWidget.setChecked(AppRegistry.gameView.isVegasMode());
        scoringModeSwitchWidget.setOnCheckedChangeListener(new VegasModeCheckListener(this));

        SwitchWidget handedModeSwitchWidget = findViewById(R.id.v_left_handed_mode);
        handedModeSwitchWidget.setLabels(ResourceUtils.getString(R.string.on), ResourceUtils.getString(R.string.off));
        handedModeSwitchWidget.setChecked(AppRegistry.gameView.isLeftHanded());
        handedModeSwitchWidget.setOnCheckedChangeListener(new SettingSwitchListener(this));

        // Looks up the current language's index in the values array and uses 0 if nothing matches;
        // the icons array must follow the same order, so the third value shows the third icon.
        String currentLanguage = AppRegistry.gameView.getLanguage();
        int languageId = 0;
        String[] languageKeys = activity.getResources().getStringArray(R.array.pref_language_values);
        for (int i = 0; i < languageKeys.length; i++) {
            if (currentLanguage.equals(languageKeys[i])) {
                languageId = i;
                break;
            }
        }
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.pref_language_icons);
        // Gives 0 if that entry is not a resource; the TypedArray is recycled right after the
        // lookup.
        int resourceId = icons.getResourceId(languageId, 0);
        icons.recycle();

        ((ImageView) findViewById(R.id.language_icon)).setImageResource(resourceId);
        findViewById(R.id.ll_language).setOnClickListener(new ShowDialogClickListener(this));

        // Premium users get no remove-ad row. Otherwise the row is shown and clickable only when
        // billing is connected, and left as the layout sets it when billing is not connected.
        if (activity.isPremium()) {
            findViewById(R.id.v_remove_ad).setVisibility(View.GONE);
        } else if (billingManager != null && billingManager.isConnected()) {
            LinearLayout removeAdLayout = findViewById(R.id.v_remove_ad);
            removeAdLayout.setOnClickListener(new ActionClickListener(this));
            removeAdLayout.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the rate row's space in the layout.
        if (activity.isReviewWhiteListed()) {
            findViewById(R.id.ll_rate).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_rate).setOnClickListener(new RateDialogClickListener(this));
        } else {
            findViewById(R.id.ll_rate).setVisibility(View.INVISIBLE);
        }
        // The title gets HiddenMenuClickListener, and the end-animation label gets the tap counter
        // that opens the animation ID input.
        findViewById(R.id.tv_title).setOnClickListener(new HiddenMenuClickListener(this));
        findViewById(R.id.tv_end_animation).setOnClickListener(new AnimationIdClickListener(this));
    }

    /**
     * Same landscape sizing as PointsDialog: the screen height minus 40 dp, later cut by a tenth
     * in showSized. Portrait passes -1.
     */
    public void show() {
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int height = -1;
        if (landscape) {
            height = point.y - DensityUtils.dpToPx(40);
        }

        super.showSized(height);
        // Logged even when showSized returns early because the activity is gone.
        activity.analytics.logEvent(PrefKeys.menuSettingsTotalKey, null);
    }
}
