/*
 * Shows a grid of up to 33 language icons with labels and lets the user mark one before
 * confirming. The labels, icons and language values come from three parallel resource arrays, and
 * entry i of each fills slot i. Two indices describe the choice: selectedIndex is the language
 * found when the dialog opened, and pendingIndex is the row last tapped. LanguageItemClickListener
 * updates pendingIndex and the highlight, and LanguageConfirmClickListener compares the two
 * indices to decide whether to save the language and restart the app.
 */
package com.zensadex.solitaire.ui.dialog;

import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.AppRegistry;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends BaseDialog {
    int selectedIndex = -1;
    /**
     * Field initializers run in order, so this also starts at -1; the constructor later sets both
     * indices to the same value.
     */
    int pendingIndex = selectedIndex;
    GameActivity activity;
    /**
     * Slot i of iconViews and slot i of labelViews belong to the same language entry.
     */
    List<ImageView> iconViews = new ArrayList<>();
    List<TextView> labelViews = new ArrayList<>();
    String[] titles;
    /**
     * Holds the language codes, which are compared with and passed to the game view's language
     * setting; it must line up by index with titles and the icon array.
     */
    String[] values;


    public LanguageDialog(GameActivity context) {
        super(context);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.dialog_language);
        activity = context;

        iconViews.add(findViewById(R.id.iv_00));
        iconViews.add(findViewById(R.id.iv_01));
        iconViews.add(findViewById(R.id.iv_02));
        iconViews.add(findViewById(R.id.iv_03));
        iconViews.add(findViewById(R.id.iv_04));
        iconViews.add(findViewById(R.id.iv_05));
        iconViews.add(findViewById(R.id.iv_06));
        iconViews.add(findViewById(R.id.iv_07));
        iconViews.add(findViewById(R.id.iv_08));
        iconViews.add(findViewById(R.id.iv_09));
        iconViews.add(findViewById(R.id.iv_10));
        iconViews.add(findViewById(R.id.iv_11));
        iconViews.add(findViewById(R.id.iv_12));
        iconViews.add(findViewById(R.id.iv_13));
        iconViews.add(findViewById(R.id.iv_14));
        iconViews.add(findViewById(R.id.iv_15));
        iconViews.add(findViewById(R.id.iv_16));
        iconViews.add(findViewById(R.id.iv_17));
        iconViews.add(findViewById(R.id.iv_18));
        iconViews.add(findViewById(R.id.iv_19));
        iconViews.add(findViewById(R.id.iv_20));
        iconViews.add(findViewById(R.id.iv_21));
        iconViews.add(findViewById(R.id.iv_22));
        iconViews.add(findViewById(R.id.iv_23));
        iconViews.add(findViewById(R.id.iv_24));
        iconViews.add(findViewById(R.id.iv_25));
        iconViews.add(findViewById(R.id.iv_26));
        iconViews.add(findViewById(R.id.iv_27));
        iconViews.add(findViewById(R.id.iv_28));
        iconViews.add(findViewById(R.id.iv_29));
        iconViews.add(findViewById(R.id.iv_30));
        iconViews.add(findViewById(R.id.iv_31));
        iconViews.add(findViewById(R.id.iv_32));

        labelViews.add(findViewById(R.id.tv_00));
        labelViews.add(findViewById(R.id.tv_01));
        labelViews.add(findViewById(R.id.tv_02));
        labelViews.add(findViewById(R.id.tv_03));
        labelViews.add(findViewById(R.id.tv_04));
        labelViews.add(findViewById(R.id.tv_05));
        labelViews.add(findViewById(R.id.tv_06));
        labelViews.add(findViewById(R.id.tv_07));
        labelViews.add(findViewById(R.id.tv_08));
        labelViews.add(findViewById(R.id.tv_09));
        labelViews.add(findViewById(R.id.tv_10));
        labelViews.add(findViewById(R.id.tv_11));
        labelViews.add(findViewById(R.id.tv_12));
        labelViews.add(findViewById(R.id.tv_13));
        labelViews.add(findViewById(R.id.tv_14));
        labelViews.add(findViewById(R.id.tv_15));
        labelViews.add(findViewById(R.id.tv_16));
        labelViews.add(findViewById(R.id.tv_17));
        labelViews.add(findViewById(R.id.tv_18));
        labelViews.add(findViewById(R.id.tv_19));
        labelViews.add(findViewById(R.id.tv_20));
        labelViews.add(findViewById(R.id.tv_21));
        labelViews.add(findViewById(R.id.tv_22));
        labelViews.add(findViewById(R.id.tv_23));
        labelViews.add(findViewById(R.id.tv_24));
        labelViews.add(findViewById(R.id.tv_25));
        labelViews.add(findViewById(R.id.tv_26));
        labelViews.add(findViewById(R.id.tv_27));
        labelViews.add(findViewById(R.id.tv_28));
        labelViews.add(findViewById(R.id.tv_29));
        labelViews.add(findViewById(R.id.tv_30));
        labelViews.add(findViewById(R.id.tv_31));
        labelViews.add(findViewById(R.id.tv_32));

        List<String> labelList = new ArrayList<>();
        TypedArray iconIdArray;
        List<Integer> iconIdList = new ArrayList<>();
        titles = context.getResources().getStringArray(R.array.pref_language_titles);
        values = context.getResources().getStringArray(R.array.pref_language_values);
        // The icon array is obtained and recycled again on every pass, and a missing entry yields
        // resource id 0. The loop runs over titles, so titles must have at least as many entries
        // as the later loop reads by values.length.
        for (int i = 0; i < titles.length; i++) {
            labelList.add(titles[i]);
            iconIdArray = context.getResources().obtainTypedArray(R.array.pref_language_icons);
            iconIdList.add(iconIdArray.getResourceId(i, 0));
            iconIdArray.recycle();
        }
        // Set Icon Views
        for (int i = 0; i < Math.min(iconViews.size(), values.length); i++) {
            labelViews.get(i).setText(labelList.get(i));
            iconViews.get(i).setImageResource(iconIdList.get(i));
            // The index is stored as an Integer tag and unboxed by LanguageItemClickListener to
            // identify the tapped row. Slots past the number of values keep the layout defaults
            // and get no listener.
            iconViews.get(i).setTag(i);
            iconViews.get(i).setOnClickListener(new LanguageItemClickListener(this));
        }
        // Set selected index
        String language = AppRegistry.gameView.getLanguage();
        // Stays 0 if the current language matches no value, so the first entry is highlighted. For
        // example, with values {"a","b","c"} and a current language "b", the loop stops at i = 1.
        // A null language would throw at equals.
        int selected = 0;
        for (int i = 0; i < values.length; i++) {
            if (language.equals(values[i])) {
                selected = i;
                break;
            }
        }
        highlightSelection(selected);
        selectedIndex = selected;
        // Setting pendingIndex equal to selectedIndex means pressing confirm without tapping a row
        // changes nothing.
        pendingIndex = selected;

        // Set buttons
        findViewById(R.id.tv_confirm).setOnClickListener(new LanguageConfirmClickListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new LanguageCancelClickListener(this));

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Walks all 33 icon views rather than only the filled ones, so an out-of-range index such as
     * -1 clears every highlight.
     */
    final void highlightSelection(int selected) {
        for (int i = 0; i < iconViews.size(); i++) {
            if (selected == i) {
                iconViews.get(i).setBackgroundResource(R.drawable.select_bg);
            } else {
                iconViews.get(i).setBackground(null);
            }
        }
    }

}
