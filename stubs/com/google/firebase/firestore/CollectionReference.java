// Stand-in for Firebase's CollectionReference: add() keeps the document and completes with its new id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    /** The stored documents by id, in insertion order (read by tests). */
    public final Map<String, Map<String, Object>> documents = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());

    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        documents.put(id, data);
        return new Task<>(new DocumentReference(id));
    }
}
