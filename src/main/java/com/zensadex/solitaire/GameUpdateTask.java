/*
 * Runnable that dismisses the progress dialog of the activity held by its owning
 * CardBackImageTask.
 */
package com.zensadex.solitaire;

class GameUpdateTask implements Runnable {
    final CardBackImageTask owner;

    GameUpdateTask(CardBackImageTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.activity.dismissProgressDialog();
    }
}
