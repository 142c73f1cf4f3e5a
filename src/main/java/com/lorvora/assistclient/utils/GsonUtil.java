/*
 * Shares one Gson instance and uses it to parse JSON text into an object of the given class.
 */
package com.lorvora.assistclient.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }

    public static <T> T json2Map(String json ,Class<T> clazz) {
        return getGsonInstance().fromJson(json, clazz);
    }
}
