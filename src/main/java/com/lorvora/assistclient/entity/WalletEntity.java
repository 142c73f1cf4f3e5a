/*
 * Gson target for the wallet reply: status code and, in data, two amounts as doubles plus the
 * Alipay account name. Amounts missing from the JSON read 0.0, and a missing name is null.
 */
package com.lorvora.assistclient.entity;

public class WalletEntity {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private double decTotalamount;
        private double decCash;
        private String nameAlipay;

        public double getDecTotalamount() {
            return decTotalamount;
        }

        public double getDecCash() {
            return decCash;
        }

        public String getNameAlipay() {
            return nameAlipay;
        }
    }
}
