package com.zensadex.solitaire.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** A settings switch showing its on and off labels. */
public class SwitchWidget extends Switch {

    public SwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** on is shown while checked, off while not. */
    public void setLabels(String on, String off) {
        setTextOn(on);
        setTextOff(off);
        setShowText(true);
    }
}
