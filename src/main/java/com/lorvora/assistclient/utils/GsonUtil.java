package com.lorvora.assistclient.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }

    public static <T> T json2Map(String json ,Class<T> clazz) {
        Type listType = TypeToken.get(clazz).getType();
        return getGsonInstance().fromJson(json, listType);
    }
}
