/*
 * Reads, compares and bulk-copies the settings that Config exposes by key through reflection.
 * getChanges keeps only the incoming entries that differ from the live field values. getAllInto
 * walks the configurable fields and sends each one, according to its declared type, to an
 * ITypeWriter; small adapters bind that writer to a DataMap or a SharedPreferences editor.
 * putAllFrom works the other way through an ITypeReader and writes each key that names a known
 * field. Every method goes through getFields, which builds the key map on first use.
 */
package com.solvelin.wear.faces.common.config;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.Map;
import java.util.Set;

public class BaseConfig extends Config {


    /**
     * The cast is unchecked, so a type mismatch shows up as a ClassCastException at the caller's
     * assignment. An unknown key makes getField return null, which then throws a
     * NullPointerException.
     */
    public <T> T get(String key) {
        return (T) getField(key).get();
    }

    public DataMap getChanges(DataMap values) {
        DataMap changes = new DataMap();
        // A null or empty input returns an empty DataMap.
        if (values != null && values.size() > 0) {
            changes.putAll(values);
            Map<String, FieldInfo> fields = getFields();
            for (String key : values.keySet())
                if (fields.containsKey(key)) {
                    Object value = fields.get(key).get();
                    Object value2 = values.get(key);
                    // Equal entries are dropped and unknown keys always stay. For example, with a
                    // live COLOR of 5, an incoming 5 is removed and an incoming 7 is kept.
                    if (value2 == null ? value == null : value2.equals(value)) changes.remove(key);
                }
        }
        return changes;
    }

    /* ====== With Types ====== */

    public void getAllInto(final DataMap dataMap, boolean defaultValues) {
        getAllInto(new ITypeWriter() {

            @Override
            public void putString(String key, String value) {
                dataMap.putString(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                dataMap.putInt(key, value);
            }

            @Override
            public void putFloat(String key, float value) {
                dataMap.putFloat(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                dataMap.putBoolean(key, value);
            }
        }, defaultValues);
    }

    public void getAllInto(final SharedPreferences.Editor editor, boolean defaultValues) {
        getAllInto(new ITypeWriter() {

            @Override
            public void putString(String key, String value) {
                editor.putString(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                editor.putInt(key, value);
            }

            @Override
            public void putFloat(String key, float value) {
                editor.putFloat(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                editor.putBoolean(key, value);
            }
        }, defaultValues);
    }

    public void getAllInto(ITypeWriter writer, boolean defaultValues) {
        for (FieldInfo field : getFields().values()) if (field.configurable) {
            String key = field.key;
            // With defaultValues set, the value captured when the field was first reflected is
            // used instead of the live value.
            Object value = defaultValues ? field.subDefaultValue : field.get();

            // The type comes from superField, the same declaration that get and set use.
            Class<?> c = field.superField.getType();
            // The unboxing casts throw a NullPointerException for a null int, float or boolean
            // value. A null String passes through. An unsupported type throws after the earlier
            // fields have already been written.
            if (c == String.class) writer.putString(key, (String) value);
            else if (c == Integer.class || c == int.class) writer.putInt(key, (int) value);
            else if (c == Float.class || c == float.class) writer.putFloat(key, (float) value);
            else if (c == Boolean.class || c == boolean.class)
                writer.putBoolean(key, (boolean) value);
            else throw new IllegalArgumentException("Wrong type: " + c);
        }
    }

    /* ====== Put ====== */

    public void putAllFrom(final DataMap dataMap) {
        if (dataMap != null)
            putAllFrom(new ITypeReader() {
                @Override
                public Set<String> keySet() {
                    return dataMap.keySet();
                }

                @Override
                public Object get(String key) {
                    return dataMap.get(key);
                }
            });
    }

    public void putAllFrom(final Map<String, ?> map) {
        if (map != null)
            putAllFrom(new ITypeReader() {

                @Override
                public Set<String> keySet() {
                    return map.keySet();
                }

                @Override
                public Object get(String key) {
                    return map.get(key);
                }
            });
    }

    /**
     * Any field that has a key is written, whether or not it is marked configurable. Keys without
     * a field are ignored.
     */
    public void putAllFrom(ITypeReader reader) {
        Map<String, FieldInfo> fields = getFields();
        for (String key : reader.keySet())
            try {
                if (fields.containsKey(key)) {
                    FieldInfo field = fields.get(key);
                    // A value of the wrong runtime type, such as a String for a float field, makes
                    // the reflective set throw. The catch below logs the failure for that key
                    // only, leaves the field unchanged and moves on to the remaining keys.
                    field.set(reader.get(key));
                }
            } catch (IllegalArgumentException e) {
                Log.w("BaseConfig", "Wrong type for data field: " + key);
                e.printStackTrace();
            }
    }

    /* ====== Internals ====== */

    public interface ITypeWriter {
        /**
         * Each put receives the prefixed key and the value already cast to the field's declared
         * type.
         */
        void putString(String key, String value);

        void putInt(String key, int value);

        void putFloat(String key, float value);

        void putBoolean(String key, boolean value);
    }

    /**
     * Supplies keys and raw values to putAllFrom. get may return null, which is written as is.
     */
    public interface ITypeReader {
        Set<String> keySet();

        Object get(String key);
    }

}
