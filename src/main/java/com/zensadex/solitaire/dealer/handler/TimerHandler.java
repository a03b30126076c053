package com.zensadex.solitaire.dealer.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.util.AppUtils;
import com.zensadex.solitaire.util.GameTimer;

/**
 * The clock tick: takes the elapsed seconds since the clock's start, shows them, and ticks again
 * each second while the clock runs.
 */
public class TimerHandler extends Handler {
    private GameActivity activity;

    /**
     * For RunningState, which never sends to it.
     */
    public TimerHandler() {
        super(Looper.getMainLooper());
    }

    public TimerHandler(GameActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        GameTimer timer = AppRegistry.gameTimer;
        removeMessages(0);
        timer.setBaseTime((System.currentTimeMillis() - timer.getStartTime()) / 1000L);
        activity.timeText.setText(AppUtils.formatDuration(timer.getElapsedTime()));
        if (!timer.isPaused()) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
