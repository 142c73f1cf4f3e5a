/*
 * Holds a list response of rows: total, code and msg next to a List of DataEntity, each row with a
 * long dateOrder and nine String fields. Both classes are plain mutable holders with no
 * Serializable or Parcelable support. They have no logic beyond storing values through setters and
 * returning them through getters.
 */
package com.lorvora.assistclient.entity;

import java.util.List;

public class MyServiceInfo {
    /**
     * 我的跑腿记录
     */

    private int total;
    private int code;
    private String msg;
    /**
     * List reference stored as given and null until setData is called. Nothing keeps its size in
     * line with total.
     */
    private List<DataEntity> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * A long defaulting to 0 here, whereas TeachBean stores dateOrder as a String, so code
         * handling both must convert.
         */
        private long dateOrder;
        private String decBk;
        private String decReal;
        /**
         * Spelled flagser in lower case here, with accessors setFlagser/getFlagser, while
         * FoodDetils.DataEntity uses flagSer/getFlagSer. Copying between the two classes needs the
         * names mapped by hand.
         */
        private String flagser;
        private String kind;
        private String nameGoods;
        private String nameUser;
        private String numOrder;
        /**
         * ordertype is all lower case here, whereas TeachBean.DataEntity has ordType and
         * FoodDetils.DataEntity has ordertype. These count as different property names wherever
         * names are matched exactly.
         */
        private String ordertype;
        private String varAddr;

        public void setDateOrder(long dateOrder) {
            this.dateOrder = dateOrder;
        }

        public void setDecBk(String decBk) {
            this.decBk = decBk;
        }

        public void setDecReal(String decReal) {
            this.decReal = decReal;
        }

        public void setFlagser(String flagser) {
            this.flagser = flagser;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setNameGoods(String nameGoods) {
            this.nameGoods = nameGoods;
        }

        public void setNameUser(String nameUser) {
            this.nameUser = nameUser;
        }

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public void setVarAddr(String varAddr) {
            this.varAddr = varAddr;
        }

        public long getDateOrder() {
            return dateOrder;
        }

        public String getDecBk() {
            return decBk;
        }

        public String getDecReal() {
            return decReal;
        }

        public String getFlagser() {
            return flagser;
        }

        public String getKind() {
            return kind;
        }

        public String getNameGoods() {
            return nameGoods;
        }

        public String getNameUser() {
            return nameUser;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getVarAddr() {
            return varAddr;
        }
    }
}
