/*
 * Message content for the IM library, built from the bytes it receives, which hold a UTF-8 JSON
 * object with title, imageUri and url keys.
 */
package com.lorvora.assistclient.rongim;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * 自定义融云消息：标题、图片地址和点击后打开的网页地址，内容为JSON编码。
 */
public class PxzMessage extends MessageContent {
    private String title;
    private String imageUri;
    private String url;

    public PxzMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optString gives "" for a missing key, so after a good parse no field is null; bytes
            // that are not a JSON object leave all three fields null.
            title = json.optString("title");
            imageUri = json.optString("imageUri");
            url = json.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PxzMessage{title=" + title + ", imageUri=" + imageUri + ", url=" + url + "}";
    }
}
