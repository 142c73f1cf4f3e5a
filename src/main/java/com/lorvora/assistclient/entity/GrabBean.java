/*
 * Gson target for a reply that carries only a numeric status code.
 */
package com.lorvora.assistclient.entity;

public class GrabBean {

    private int code;

    public int getCode() {
        return code;
    }
}
