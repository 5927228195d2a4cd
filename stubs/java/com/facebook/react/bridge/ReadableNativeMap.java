/*
 * Stand-in for React Native's ReadableNativeMap (com.facebook.react.bridge), written for this
 * project because no React Native artifact on Maven Central fits the app's support-library build.
 * A script object as the bridge hands it over, held here over a java.util.Map whose values are
 * strings, numbers, booleans, null, lists and nested maps.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    private final Map<String, ?> map;

    public ReadableNativeMap(Map<String, ?> map) {
        this.map = map;
    }

    @Override
    public String getString(String name) {
        return (String) map.get(name);
    }

    /** A copy in which nested maps (and ReadableNativeMaps) are HashMaps and lists ArrayLists. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof ReadableNativeMap) {
            return ((ReadableNativeMap) value).toHashMap();
        }
        if (value instanceof Map) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }
}
