/*
 * Batches analytics events and sends them to Firebase Analytics from a dedicated HandlerThread.
 * Callers add a name and a Bundle to two index-aligned lists under a ReentrantLock. Once four or
 * more are waiting, a flush is posted to the writer thread, which moves the queue out under the
 * lock and sends the events outside it. Events that stay below the threshold wait for a later call
 * to cross it, or for finalize.
 */
package com.zensadex.solitaire.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AnalyticsLogger {
    /**
     * Static, so every instance shares the one set by the most recently constructed logger.
     */
    private static FirebaseAnalytics analytics;
    private boolean loggingEnabled = false;
    private Lock lock;
    private LinkedList<String> eventNames;
    private LinkedList<Bundle> eventBundles;
    private HandlerThread writerThread;
    private Handler writerHandler;
    private Runnable flushTask;

    public AnalyticsLogger(Context context, boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        AnalyticsLogger.analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);
        lock = new ReentrantLock();
        eventNames = new LinkedList<String>();
        eventBundles = new LinkedList<Bundle>();
        writerThread = new HandlerThread("EventWriter");
        writerThread.start();
        writerHandler = new Handler(writerThread.getLooper());
        // One LogFlushTask instance is reused, so removeCallbacks can find and cancel an earlier
        // post.
        flushTask = new LogFlushTask(this);
    }

    public void logEvent(String eventName, Bundle eventBundle) {
        this.logEventIf(eventName, eventBundle, false);
    }

    public void logEventIf(String eventName, Bundle eventBundle, boolean always) {
        // Passing always as true logs the event even when logging is disabled.
        if (!always && !this.loggingEnabled) return;
        lock.lock();
        try {
            eventNames.add(eventName);
            eventBundles.add(eventBundle);
            // Each call at or above four cancels a pending flush and posts a new one 10 ms later,
            // so a burst of events collapses into a single flush.
            if (eventNames.size() >= 4) {
                writerHandler.removeCallbacks(flushTask);
                writerHandler.postDelayed(flushTask, 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    @Override
    protected void finalize() {
        writerThread.quitSafely();
        this.sendEvents(eventNames, eventBundles);
    }

    /**
     * Copying and clearing under the lock and sending afterwards keeps logEventIf from waiting on
     * analytics calls. Events added while sending go into the emptied lists for the next flush.
     */
    final void flush() {
        LinkedList<String> logEventNames = new LinkedList<String>();
        LinkedList<Bundle> logEventBundles = new LinkedList<Bundle>();
        lock.lock();
        try {
            Bundle b;
            String en;
            for (int b_idx = 0; b_idx < eventNames.size(); b_idx++) {
                en = eventNames.get(b_idx);
                b = eventBundles.get(b_idx);
                logEventNames.add(en);
                logEventBundles.add(b);
            }
            eventNames.clear();
            eventBundles.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            lock.unlock();
        }
        this.sendEvents(logEventNames, logEventBundles);
    }

    /**
     * Names and bundles are paired by index, so both lists must have the same length.
     */
    private void sendEvents(LinkedList<String> eventNames, LinkedList<Bundle> eventBundles) {

        for (int e_idx = 0; e_idx < eventNames.size(); e_idx++)
            analytics.logEvent(eventNames.get(e_idx), eventBundles.get(e_idx));
    }
}
