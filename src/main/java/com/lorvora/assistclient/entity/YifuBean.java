/*
 * Holds one server reply: a total, a status code, a message and a list of order entries, each
 * entry a nested DataEntity of plain strings. Both classes only store and return what their
 * setters receive, with no checks or conversion. Both implement Serializable, so a bean and its
 * entries can be put into an Intent or Bundle. The field names match the keys of the sample reply
 * in the comment below, which a name-based JSON mapper relies on, so renaming a field changes
 * which key fills it.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;
import java.util.List;

public class YifuBean implements Serializable{

    /**
     * total : 0
     * code : 0
     * msg : 成功
     * data : [{"numOrder":"1111117912241733","dateOrder":"2015/12/22 17:35:31","decBk":"抓紧送走","decReal":"这是备注","ordertype":"1","nameGoods":"衣服商店","flagser":"10","varAddr":"北京发达","varRemark":"给你你"}]
     */

    private int total;
    private int code;
    private String msg;
    /**
     * Null until setData is called. getData returns this same list reference, so a caller that
     * changes the list changes the bean's contents.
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
     * Static nested, so an entry can be created and serialized without an outer YifuBean. Every
     * field is a String, including numeric-looking ones such as the order number and order type,
     * so compare them as text.
     */
    public static class DataEntity implements  Serializable{
        /**
         * numOrder : 1111117912241733
         * dateOrder : 2015/12/22 17:35:31
         * decBk : 抓紧送走
         * decReal : 这是备注
         * ordertype : 1
         * nameGoods : 衣服商店
         * flagser : 10
         * varAddr : 北京发达
         * varRemark : 给你你
         *
         */

        private String numOrder;
        /**
         * Kept as the raw text received; nothing here parses it into a date.
         */
        private String dateOrder;
        private String decBk;
        private String decReal;
        private String ordertype;
        private String nameGoods;
        private String flagser;
        private String varAddr;
        private String varRemark;

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
        }

        public void setDateOrder(String dateOrder) {
            this.dateOrder = dateOrder;
        }

        public void setDecBk(String decBk) {
            this.decBk = decBk;
        }

        public void setDecReal(String decReal) {
            this.decReal = decReal;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public void setNameGoods(String nameGoods) {
            this.nameGoods = nameGoods;
        }

        public void setFlagser(String flagser) {
            this.flagser = flagser;
        }

        public void setVarAddr(String varAddr) {
            this.varAddr = varAddr;
        }

        public void setVarRemark(String varRemark) {
            this.varRemark = varRemark;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public String getDateOrder() {
            return dateOrder;
        }

        public String getDecBk() {
            return decBk;
        }

        public String getDecReal() {
            return decReal;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getNameGoods() {
            return nameGoods;
        }

        public String getFlagser() {
            return flagser;
        }

        public String getVarAddr() {
            return varAddr;
        }

        public String getVarRemark() {
            return varRemark;
        }
    }
}
