// Stand-in for Cloud Firestore's CollectionReference (not served by any registry here): names a
// collection in the in-memory FirebaseFirestore store.
package com.google.firebase.firestore;

/**
 * A collection path; its documents live at "collection/document".
 */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
