/*
 * Runnable posted to the logger's writer thread; it runs AnalyticsLogger.flush on that thread.
 */
package com.zensadex.solitaire.util;

class LogFlushTask implements Runnable {
    final AnalyticsLogger logger;

    LogFlushTask(AnalyticsLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        this.logger.flush();
    }
}
