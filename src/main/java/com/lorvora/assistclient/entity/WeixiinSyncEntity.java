/*
 * Gson target for a reply holding only a numeric code and a message.
 */
package com.lorvora.assistclient.entity;

public class WeixiinSyncEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
