/*
 * Main-thread Runnable that dismisses the activity's progress dialog once the background-image
 * task ends.
 */
package com.zensadex.solitaire;

class BackgroundImageFinish implements Runnable {
    final BackgroundImageTask task;
    BackgroundImageFinish(BackgroundImageTask taskRef) {
        task = taskRef;
    }

    @Override
    public void run() {
        task.activity.dismissProgressDialog();
    }
}
