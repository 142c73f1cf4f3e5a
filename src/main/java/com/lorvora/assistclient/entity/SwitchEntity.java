/*
 * Gson target for the switch reply. The flags are Strings, so a caller compares them to "0" with
 * equals, and a flag the reply does not carry stays null.
 */
package com.lorvora.assistclient.entity;

/**
 * Accept-orders switch; "0" = on. bkSwitch answers bkFlag, getBkSwitch answers flagGetOrder.
 */
public class SwitchEntity {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String bkFlag;
        private String flagGetOrder;

        public String getBkFlag() {
            return bkFlag;
        }

        public String getFlagGetOrder() {
            return flagGetOrder;
        }
    }
}
