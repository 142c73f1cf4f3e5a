package com.lorvora.assistclient.base;

/**
 * Status-only reply {code, msg}. Loaded by name through JsonParseToObject; Gson turns the numeric
 * code into a String.
 */
public class GetOrder {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
