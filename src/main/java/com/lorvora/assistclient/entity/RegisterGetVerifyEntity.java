/*
 * Reply to a verification-code request: status code, message and, in data, how long the code stays
 * valid. data is null if the reply has none.
 */
package com.lorvora.assistclient.entity;

public class RegisterGetVerifyEntity {

    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int validTime; //验证码有效秒数

        public int getValidTime() {
            return validTime;
        }
    }
}
