/*
 * Reads the count of resumed activities when the message is handled, not when it was sent.
 */
package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppRegistry;

/**
 * Stops the music once no activity is resumed.
 */
public class PauseHandler extends Handler {

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // A resume between send and handling keeps the music playing.
        if (AppRegistry.resumedActivities <= 0) {
            AppRegistry.musicPlayer.pause();
        }
    }
}
