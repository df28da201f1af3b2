/*
 * Turns an object's own non-null instance fields into a map keyed by field name, read by
 * reflection.
 */
package com.eltavel.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeanUtil {

    /**
     * 对象中不为空的字段，按字段名放入Map
     */
    public static Map<Object, Object> getObjMap(Object obj) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Static fields belong to the class, not the object, so they are left out.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed to read private fields; getDeclaredFields never lists inherited ones.
            field.setAccessible(true);
            try {
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
