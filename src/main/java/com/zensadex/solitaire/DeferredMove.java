package com.zensadex.solitaire;

class DeferredMove implements Runnable {
    final GameActivity activity;
    final int index;
    final int value;

    DeferredMove(GameActivity activityRef, int indexValue, int valueRef) {
        activity = activityRef;
        index = indexValue;
        value = valueRef;
    }


    @Override
    public void run() {
        // index is one-based here; canShowInterstitial receives it zero-based, e.g. 3 becomes 2.
        activity.adController.canShowInterstitial(index - 1, value);
    }
}
