/*
 * Keeps a process-wide flag for the SDK's landing page and turns an object's own fields into JSON
 * by reflection. OpenUrlCommand uses both: it skips starts while the flag is up, and it uses the
 * JSON when extras go as strings.
 */
package com.baidu.mobads;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the SDK's activity.
 */
public class AppActivityImp {
    /**
     * Volatile, so a write from the activity's lifecycle is seen by a check on another thread.
     */
    private static volatile boolean opening;

    /** True from the landing page's creation until it shows. */
    public static boolean isAppActivityOpening() {
        return opening;
    }

    static void setAppActivityOpening(boolean isOpening) {
        opening = isOpening;
    }

    /**
     * @return the values of the fields the class itself declares, read from the object, as JSON;
     *         "{}" when the object is not of that class
     */
    public static String classToString(Class<?> type, Object object) {
        JSONObject json = new JSONObject();
        if (type.isInstance(object)) {
            // Only fields declared by the given class are read, including private ones but not
            // inherited ones. Passing a parent class therefore yields just that parent's fields.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // Values are stored as their toString() text, and nulls as JSON null.
                    json.put(field.getName(), value == null ? JSONObject.NULL : value.toString());
                } catch (IllegalAccessException | JSONException e) {
                    // A field that cannot be read or put is skipped, and the rest still go in.
                    continue;
                }
            }
        }
        return json.toString();
    }
}
