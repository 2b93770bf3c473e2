// Stand-in for Cloud Firestore's DocumentSnapshot (not served by any registry here): the fields of
// a document as read from the in-memory FirebaseFirestore store.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Fields of a document at the time it was read; a document never written has no fields.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }
}
