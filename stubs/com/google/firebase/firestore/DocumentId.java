// Stand-in for Cloud Firestore's DocumentId annotation (not served by any registry here): marks a
// property that holds the document id and so is not written as data.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field or getter holding the document id; FirebaseFirestore leaves it out of stored data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentId {
}
