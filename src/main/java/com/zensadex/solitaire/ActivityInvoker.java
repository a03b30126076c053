/*
 * Runnable that, when run, asks the held GameActivity to hide its toolbar with animation.
 */
package com.zensadex.solitaire;

class ActivityInvoker implements Runnable {
    final GameActivity activity;
    ActivityInvoker(GameActivity activityRef){
        activity = activityRef;
    }

    @Override
    public void run() {
        activity.hideToolbarAnimated();
    }
}
