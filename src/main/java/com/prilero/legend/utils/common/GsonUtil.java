/*
 * Routes JSON to object, map to JSON and JSON to typed list conversions through one shared Gson
 * instance.
 */
package com.prilero.legend.utils.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String mapToJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // getParameterized builds List<cls> at run time, so the elements become cls instances
        // rather than Gson's default maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
