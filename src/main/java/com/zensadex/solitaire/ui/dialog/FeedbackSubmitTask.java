package com.zensadex.solitaire.ui.dialog;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.util.AppInfo;
import com.zensadex.solitaire.util.BuildInfo;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Class: FeedbackSubmitTask
 *
 * @Description: Submit feedback to server
 *
 */
class FeedbackSubmitTask implements Runnable {

    final FeedbackSendClickListener listener;
    final String text;

    FeedbackSubmitTask(FeedbackSendClickListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        FirebaseFirestore mDatabase = FirebaseFirestore.getInstance();

        // Each submission builds a new document; add() assigns a fresh ID, so repeated sends
        // create separate entries.
        Map<String, Object> task = new HashMap<>();
        task.put("text", text);
        task.put("star", AppRegistry.gameView.getRatingStars());

        // Time is stored as a formatted string with the device's zone name, not as a timestamp.
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        task.put("time", dfm.format(new Date()));

        task.put("device", BuildInfo.getBrand() + "/" + BuildInfo.getModel());
        task.put("sdkVersion", BuildInfo.getSdkVersion());
        task.put("appVersionCode", AppInfo.getVersionCode(listener.activity));

        // Both callbacks only log, so the user sees no result either way.
        mDatabase.collection("feedback").add(task)
            .addOnSuccessListener(new FeedbackSuccessListener(this))
            .addOnFailureListener(new FeedbackFailureListener(this));

    }

}
