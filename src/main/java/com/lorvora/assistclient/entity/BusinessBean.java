/*
 * Serializable data holder for an order-list response: total, code and msg around a list of order
 * rows. Serializable is needed at both levels. If DataEntity did not implement it, serializing a
 * BusinessBean that holds rows would fail with NotSerializableException. Accessors only store and
 * return values; nothing is parsed or checked.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessBean implements Serializable {


        private int total;
        private int code;
        private String msg;
        /**
         * Typed as the List interface, so the concrete list passed to setData must itself be
         * serializable for the bean to serialize.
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
         * Static nested and Serializable in its own right, so a row can also be serialized alone.
         */
        public static class DataEntity implements Serializable {

            /**
             * Only the order date is numeric (long, 0 when unset). decBk and decReal are strings
             * here and pass through unparsed.
             */
            private long dateOrder;
            private String decBk;
            private String decReal;
            private String imgGoods;
            private String kind;
            private String nameGoods;
            private String numOrder;
            private String varAddr;
            private String varLeave;
            private String varRemark;
            private String id;

            public String getVarRemark() {
                return varRemark;
            }

            public void setVarRemark(String varRemark) {
                this.varRemark = varRemark;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVarLeave() {
                return varLeave;
            }

            public void setVarLeave(String varLeave) {
                this.varLeave = varLeave;
            }

            /**
             * Accessor pair for the Eexpresstype field declared below. Because the field name
             * starts with a capital letter, the setter assigns it without this.
             */
            public String getEexpresstype() {
                return Eexpresstype;
            }

            public void setEexpresstype(String eexpresstype) {
                Eexpresstype = eexpresstype;
            }

            /**
             * Declared between methods but still an ordinary instance field, serialized like the
             * others.
             */
            private String Eexpresstype;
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
