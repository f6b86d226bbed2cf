/*
 * Builds, on first request, a map from string keys to FieldInfo handles. It covers every
 * non-static field of the config object, without a prefix, and of each overlay held in its
 * TEXT_OVERLAYS and BITMAP_OVERLAYS fields, under that overlay's prefix. Other code can then read
 * and write any setting by name. initialize copies the default of a field redeclared in a subclass
 * into the inherited declaration that get and set actually use.
 */
package com.solvelin.wear.faces.common.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class Config {

    private transient Map<String, FieldInfo> mFieldsByKey = null;

    public Map<String, FieldInfo> getFields() {
        if (mFieldsByKey == null) {
            mFieldsByKey = new HashMap<>();
            addFields(this, "");

            // getFields requires a TEXT_OVERLAYS field holding a non-null array. BITMAP_OVERLAYS
            // must exist, but its value may be null.
            FieldInfo fiOTs = mFieldsByKey.get("TEXT_OVERLAYS");
            for (TextOverlay ot : (TextOverlay[]) fiOTs.subDefaultValue)
                addFields(ot, ot.getConfigKeyPrefix());

            FieldInfo fiOBs = mFieldsByKey.get("BITMAP_OVERLAYS");
            BitmapOverlay[] BOs = (BitmapOverlay[]) fiOBs.subDefaultValue;
            if (BOs != null)
                for (BitmapOverlay ob : BOs)
                    addFields(ob, ob.getConfigKeyPrefix());
        }
        return mFieldsByKey;
    }

    protected void addFields(final Object superInstance, String keyPrefix) {
        try {
            Class<?> cls = superInstance.getClass();
            // The walk goes from the runtime class up to Object. The first declaration met, the
            // most derived one, fixes the key, subField and default value. Each later declaration
            // with the same name overwrites superField. For example, a subclass COLOR = BLUE
            // shadowing a base COLOR = RED yields a default of BLUE and a superField of the base
            // COLOR.
            while ((cls != null) && (cls != Object.class)) {
                for (Field subField : cls.getDeclaredFields())
                    if (!Modifier.isStatic(subField.getModifiers())) {
                        // make 'private' and 'final' fields accessible
                        subField.setAccessible(true);
                        String key = keyPrefix + subField.getName();

                        FieldInfo fi = mFieldsByKey.get(key);
                        if (fi == null) {
                            fi = new FieldInfo();
                            fi.key = key;
                            fi.subField = subField;
                            fi.subDefaultValue = subField.get(superInstance);
                            fi.superInstance = superInstance;
                            fi.configurable = subField.isAnnotationPresent(UserConfigurable.class);
                            mFieldsByKey.put(key, fi);
                        }
                        fi.superField = subField;
                    }

                cls = cls.getSuperclass();
            }
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public FieldInfo getField(String key) {
        return getFields().get(key);
    }

    public void initialize() {
        for (FieldInfo field : getFields().values())
            if (field.subField != field.superField)
                field.set(field.subDefaultValue);
    }

    /**
     * Binds a key to the object that owns the field. get and set go through superField; access
     * failures are rethrown unchecked, while set lets a wrong-type IllegalArgumentException
     * propagate to the caller.
     */
    public static class FieldInfo {
        public String key; // with prefix
        public Field subField, superField;
        public Object subDefaultValue;
        public Object superInstance;
        public boolean configurable;

        public Object get() {
            try {
                return superField.get(superInstance);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void set(Object value) {
            try {
                superField.set(superInstance, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public String toString() {
            return "{FieldInfo key=\"" + key + "\"}";
        }
    }

}
