// Stand-in for Cloud Firestore's FirebaseFirestore (not served by any registry here): an in-memory
// document store that keeps data the way Firestore encodes it.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide document store keyed by path ("collection/document"). Writes keep a deep copy of
 * the data in Firestore's shapes: maps, lists, Long, Double, String, Boolean, null, and objects as
 * maps of their bean properties.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, HashMap<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, encodeMap(data));
    }

    /**
     * Returns a copy of the stored fields, so callers cannot change the store, or null for a
     * document never written.
     */
    synchronized HashMap<String, Object> read(String path) {
        HashMap<String, Object> data = documents.get(path);
        return data == null ? null : encodeMap(data);
    }

    private static HashMap<String, Object> encodeMap(Map<?, ?> map) {
        HashMap<String, Object> encoded = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            encoded.put((String) entry.getKey(), encode(entry.getValue()));
        }
        return encoded;
    }

    private static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        } else if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Map) {
            return encodeMap((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        return encodeBean(value);
    }

    private static HashMap<String, Object> encodeBean(Object bean) {
        HashMap<String, Object> encoded = new HashMap<>();
        for (Method getter : bean.getClass().getMethods()) {
            String property = propertyName(getter);
            // The document id is not part of the data, so @DocumentId properties are left out.
            if (property == null || getter.isAnnotationPresent(DocumentId.class)
                    || isDocumentIdField(bean.getClass(), property)) {
                continue;
            }
            try {
                encoded.put(property, encode(getter.invoke(bean)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read property " + property, e);
            }
        }
        return encoded;
    }

    // getX()/isX() becomes "x"; anything else, and getClass, is not a property.
    private static String propertyName(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static boolean isDocumentIdField(Class<?> type, String property) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(property).isAnnotationPresent(DocumentId.class);
            } catch (NoSuchFieldException e) {
                // Not declared here; look in the superclass.
            }
        }
        return false;
    }
}
