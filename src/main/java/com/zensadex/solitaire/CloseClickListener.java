/*
 * Click listener that finishes the held GameActivity whenever the view it is attached to is
 * clicked.
 */
package com.zensadex.solitaire;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GameActivity activity;
    CloseClickListener(GameActivity activityRef){
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
