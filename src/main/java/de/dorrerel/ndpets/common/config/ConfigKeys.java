package de.dorrerel.ndpets.common.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

/**
 * Lifting old JSON keys to the form this build writes.
 *
 * <p>A key written under the Java field name is moved to its snake_case name,
 * for every field not marked {@code @SerializedName}, down through nested
 * beans, arrays, collections and map values.
 *
 * <p>An explicit {@code @SerializedName} stays untouched.
 */
public final class ConfigKeys {
    private ConfigKeys() {
    }

    public static String snake(Field field) {
        // Same policy as JsonFiles.CONFIG, so "maxPets" becomes "max_pets", exactly the key the
        // config is written under.
        return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
    }

    /** How deep the walk goes before it stops. */
    private static final int MAX_DEPTH = 32;

    /**
     * Renames keys in the object and the values below it. Returns how many were moved.
     *
     * <p>Nested values are walked by the declared field type, which covers
     * collections, arrays, nested beans and inherited fields alike.
     */
    public static int migrate(JsonObject object, Class<?> type) {
        return migrate(object, type, 0);
    }

    private static int migrate(JsonObject object, Class<?> type, int depth) {
        // Non-bean types such as String or a list have no fields to rename.
        if (depth > MAX_DEPTH || !isBean(type)) {
            return 0;
        }
        int renamed = 0;
        // Walks superclasses too, so inherited fields are renamed. It stops at Object.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mods = field.getModifiers();
                // Skipped fields are those Gson does not write under the policy name: static,
                // transient, synthetic, or explicitly named.
                if (Modifier.isStatic(mods) || Modifier.isTransient(mods) || field.isSynthetic()
                        || field.isAnnotationPresent(SerializedName.class)) {
                    continue;
                }
                String java = field.getName();
                String json = snake(field);
                // A single-word name like "enabled" is already snake_case. When both keys exist,
                // the snake_case value wins and the old key stays where it is.
                if (!java.equals(json) && object.has(java) && !object.has(json)) {
                    object.add(json, object.remove(java));
                    renamed++;
                }
                // Read under the new name, so nested values are walked whether they were just
                // moved or were already current.
                JsonElement child = object.get(json);
                if (child != null) {
                    renamed += walk(child, field.getGenericType(), depth + 1);
                }
            }
        }
        return renamed;
    }

    private static int walk(JsonElement json, Type type, int depth) {
        Class<?> raw = rawOf(type);
        // rawOf gives null for wildcards and type variables, and nothing below them is walked.
        if (raw == null || json == null || depth > MAX_DEPTH) {
            return 0;
        }
        if (json.isJsonObject() && isBean(raw)) {
            // Depth is not raised here, because the caller already did.
            return migrate(json.getAsJsonObject(), raw, depth);
        }
        int renamed = 0;
        if (raw.isArray() && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                renamed += walk(element, raw.getComponentType(), depth + 1);
            }
        } else if (type instanceof ParameterizedType p) {
            Type[] args = p.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw) && json.isJsonArray() && args.length == 1) {
                for (JsonElement element : json.getAsJsonArray()) {
                    renamed += walk(element, args[0], depth + 1);
                }
            } else if (Map.class.isAssignableFrom(raw) && json.isJsonObject() && args.length == 2) {
                // Map keys are data, not field names, so only the values are walked.
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    renamed += walk(e.getValue(), args[1], depth + 1);
                }
            }
        }
        return renamed;
    }

    private static Class<?> rawOf(Type type) {
        if (type instanceof Class<?> c) {
            return c;
        }
        if (type instanceof ParameterizedType p && p.getRawType() instanceof Class<?> c) {
            return c;
        }
        return null;
    }

    /** A class whose fields are serialised by field name; runtime and library types are not. */
    static boolean isBean(Class<?> type) {
        return !type.isPrimitive() && !type.isArray() && !type.isEnum()
                && !type.isInterface()
                && !java.util.Collection.class.isAssignableFrom(type)
                && !java.util.Map.class.isAssignableFrom(type)
                && !type.getName().startsWith("java.");
    }
}
