package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;

import com.zensadex.solitaire.GameActivity;

/**
 * Card tick of the hint; nothing sends it.
 */
public class CardTickHandler extends Handler {

    public CardTickHandler(GameActivity activity) {
        super(Looper.getMainLooper());
    }
}
