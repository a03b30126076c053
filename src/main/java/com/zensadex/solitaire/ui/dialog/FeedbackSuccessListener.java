/*
 * Logs the ID of the newly added feedback document at debug level once the Firestore add succeeds.
 * The listener is declared with the raw OnSuccessListener type, so the result arrives as an Object
 * and is cast to DocumentReference before its ID is read.
 */
package com.zensadex.solitaire.ui.dialog;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * @Class: FeedbackSuccessListener
 *
 * @Description: Success listener when FeedbackSubmitTask is done
 *
 */
class FeedbackSuccessListener implements OnSuccessListener {

    final FeedbackSubmitTask task;

    FeedbackSuccessListener(FeedbackSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object documentReference) {
        // The cast holds because this listener is attached only to the add call in
        // FeedbackSubmitTask, whose result is a DocumentReference.
        logAddedDocument((DocumentReference)documentReference);
    }

    public void logAddedDocument(DocumentReference documentReference) {
        Log.d("FeedbackDialog", "DocumentSnapshot added with ID: " + documentReference.getId());
    }

}
