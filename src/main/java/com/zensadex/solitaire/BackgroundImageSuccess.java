/*
 * Main-thread Runnable that reloads the activity's background theme after a custom image is saved,
 * doing nothing when no background exists.
 */
package com.zensadex.solitaire;

class BackgroundImageSuccess implements Runnable {
    final BackgroundImageTask task;
    BackgroundImageSuccess(BackgroundImageTask taskRef){
        task = taskRef;
    }


    @Override
    public void run() {
        if (task.activity.background != null)
            task.activity.background.reloadTheme(true);
    }
}
