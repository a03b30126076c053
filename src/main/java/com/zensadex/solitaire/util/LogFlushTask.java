package com.zensadex.solitaire.util;

class LogFlushTask implements Runnable {
    final AnalyticsLogger timeLogger;

    LogFlushTask(AnalyticsLogger timeLogger) {
        this.timeLogger = timeLogger;
    }

    @Override
    public void run() {
        this.timeLogger.flush();
    }
}
