/*
 * Parses and writes JSON with one shared Gson instance; passing a Type lets callers ask for
 * generic results such as lists.
 */
package com.alviria.helper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 解析工具类; a body that can't be parsed throws com.google.gson.JsonParseException.
 */
public class JsonParseUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToMode(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String modeToJson(Object object) {
        return GSON.toJson(object);
    }
}
