// Stand-in for Firebase's FirebaseFirestore: collections live in the app's memory.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public synchronized CollectionReference collection(String name) {
        // Any name, null included, gets a collection here; real Firestore rejects a null path.
        CollectionReference collection = collections.get(name);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(name, collection);
        }
        return collection;
    }
}
