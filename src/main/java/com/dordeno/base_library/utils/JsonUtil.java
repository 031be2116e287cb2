/*
 * One eagerly created instance holds a single default Gson, which every toJson call uses.
 */
package com.dordeno.base_library.utils;

import com.google.gson.Gson;

/**
 * 对象转json
 */
public class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
