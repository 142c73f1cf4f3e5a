/*
 * Serializable response holder with the same total/code/msg/data envelope as the other beans here.
 * Its rows carry an order number, goods name, address, remark, type and two integer amounts.
 * Unlike the rows of the other beans, these override toString, which prints every field.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;
import java.util.List;

public class ExpressBean implements Serializable {

    private int total;
    private int code;
    private String msg;
    /**
     * Null until setData; getData hands back the same list, whose elements must be serializable
     * too.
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
     * Static nested and Serializable, so a bean with rows serializes whole.
     */
    public static class DataEntity implements Serializable {

        /**
         * Primitive long, so an unset date reads as 0.
         */
        private long dateOrder;
        /**
         * Here decBk and decReal are ints, so no fraction can be held and an unset value reads as
         * 0. BusinessBean and FoodBean keep the same names as strings.
         */
        private int decBk;
        private int decReal;
        private String expresstype;
        private String nameGoods;
        private String numOrder;
        private String varAddr;
        private String varRemark;

        /**
         * String fields are single-quoted and numbers are not; a null string prints as 'null'.
         * Example: decBk 5 and numOrder "A1" give "..., decBk=5, ..., numOrder='A1', ...".
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "dateOrder=" + dateOrder +
                    ", decBk=" + decBk +
                    ", decReal=" + decReal +
                    ", expresstype='" + expresstype + '\'' +
                    ", nameGoods='" + nameGoods + '\'' +
                    ", numOrder='" + numOrder + '\'' +
                    ", varAddr='" + varAddr + '\'' +
                    ", varRemark='" + varRemark + '\'' +
                    '}';
        }

        public void setDateOrder(long dateOrder) {
            this.dateOrder = dateOrder;
        }

        public void setDecBk(int decBk) {
            this.decBk = decBk;
        }

        public void setDecReal(int decReal) {
            this.decReal = decReal;
        }

        public void setExpresstype(String expresstype) {
            this.expresstype = expresstype;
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

        public void setVarRemark(String varRemark) {
            this.varRemark = varRemark;
        }

        public long getDateOrder() {
            return dateOrder;
        }

        public int getDecBk() {
            return decBk;
        }

        public int getDecReal() {
            return decReal;
        }

        public String getExpresstype() {
            return expresstype;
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

        public String getVarRemark() {
            return varRemark;
        }
    }
}
