/*
 * Builds the parameters for server requests from static, shared state. setInit resets the map and
 * RequestParams and seeds two default keys, and add puts further keys. getRequestParas then adds
 * device headers and writes the whole map as a JSON body. The calls must come in that order.
 * Because the fields are static, builds started from different places overwrite each other.
 * requestOk checks the code field of a reply.
 */
package com.lorvora.assistclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestUtils {
    static HashMap<String, String> map;
    static RequestParams requestParams;
    static StringBuffer query;

    public static void setInit() {
        map = new HashMap<>();
        requestParams = new RequestParams();
        add("infversion", "1.0");
        add("UID", "1");

    }

    /**
     * Throws if setInit has not run yet. A repeated name overwrites the earlier value.
     */
    public static void add(String name, String value) {
        map.put(name, value);
    }

    /**
     * 设置请求参数
     * */
    @SuppressLint("DefaultLocale")
    public static RequestParams getRequestParas(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String deviceId = telephonyManager.getDeviceId();

        requestParams.addHeader("installId",deviceId);
        // token为设备号加盐后的MD5
        String token = deviceId+"TOKEN_SALT_PLACEHOLDER";
        MessageDigest messageDigest = null;
        StringBuffer hexValue = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        char[] charArray = token.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char keeps only its low 8 bits, so this matches an ASCII or Latin-1 encoding of
            // the token.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads small bytes: 0x0a becomes "0a" rather than "a", which keeps every byte at two
            // characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        requestParams.addHeader("token",hexValue.toString());
        String json = null;
        try {
            json = new Gson().toJson(map);
            Log.d("mainli","请求参数:"+json);
            // The body is the JSON of the map, for example
            // {"infversion":"1.0","UID":"1","method":"getQiNiuToken"} after the calls in
            // QiNiuUtils. HashMap does not guarantee the key order.
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return requestParams;
    }

    public static Boolean requestOk(ResponseInfo<String> responseInfo) {
        Boolean isSuccess = false;
        try {
            String s = responseInfo.result;
            JSONObject obj = new JSONObject(s);

            // getString coerces a numeric code, so both 0 and "0" count as success. A missing code
            // or unparsable JSON gives false.
            if (obj.getString("code").equals("0")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (JSONException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }
}
