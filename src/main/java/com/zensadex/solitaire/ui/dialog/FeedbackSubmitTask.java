/*
 * Runs on the background thread started by FeedbackSendClickListener. It builds one map with the
 * feedback text, the star rating from the game view, a formatted local timestamp, the device
 * brand/model, the SDK version and the app version code. It then adds that map as a new document
 * to the Firestore "feedback" collection, where the listeners report the asynchronous result.
 */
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

    /**
     * Kept so run can reach the listener's activity, which is used to read the app version code.
     */
    final FeedbackSendClickListener listener;
    final String text;

    FeedbackSubmitTask(FeedbackSendClickListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        FirebaseFirestore database = FirebaseFirestore.getInstance();

        Map<String, Object> document = new HashMap<>();
        document.put("text", text);
        document.put("star", AppRegistry.gameView.getRatingStars());

        // The pattern uses the device's default time zone and appends its zone name, so the stored
        // time is local time rather than a single fixed zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        document.put("time", dateFormat.format(new Date()));

        // Joined with a slash, for example brand "acme" and model "x1" give "acme/x1".
        document.put("device", BuildInfo.getBrand() + "/" + BuildInfo.getModel());
        document.put("sdkVersion", BuildInfo.getSdkVersion());
        document.put("appVersionCode", AppInfo.getVersionCode(listener.activity));

        // add lets Firestore create the document ID; success or failure is reported later to the
        // two listeners, not returned from run.
        database.collection("feedback").add(document)
            .addOnSuccessListener(new FeedbackSuccessListener(this))
            .addOnFailureListener(new FeedbackFailureListener(this));

    }

}
