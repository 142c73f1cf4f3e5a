/*
 * Holds a list-style response: total, code and msg next to a List of DataEntity rows, each row a
 * flat record with a long dateOrder and seven String fields. Neither class implements Serializable
 * or Parcelable, so unlike FoodDetils these objects cannot be placed in an Android Intent extra as
 * they stand. Values go in through setters and come back through getters unchanged.
 */
package com.lorvora.assistclient.entity;

import java.util.List;

public class FruitEntity {

    /**
     * 代收点跑腿单 页面
     */
    private int total;
    private int code;
    private String msg;
    /**
     * Stores the list reference passed to setData and is null until then. A null list and an empty
     * list are different states that callers have to handle separately.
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

    /**
     * Rows are independent of the outer object, and no code ties total to data.size(), so the two
     * can disagree.
     */
    public static class DataEntity {

        /**
         * Defaults to 0 when never set, so a caller formatting it shows that zero value instead of
         * treating it as missing.
         */
        private long dateOrder;
        private String decBk;
        private String decReal;
        private String imgGoods;
        private String kind;
        private String nameGoods;
        private String numOrder;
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

        public void setImgGoods(String imgGoods) {
            this.imgGoods = imgGoods;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setNameGoods(String nameGoods) {
            this.nameGoods = nameGoods;
        }

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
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

        public String getImgGoods() {
            return imgGoods;
        }

        public String getKind() {
            return kind;
        }

        public String getNameGoods() {
            return nameGoods;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public String getVarAddr() {
            return varAddr;
        }
    }
}
