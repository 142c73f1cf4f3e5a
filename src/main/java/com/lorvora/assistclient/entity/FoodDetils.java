/*
 * Holds one response whose payload is a single record: the outer object keeps an int total, an int
 * code and a String msg next to one DataEntity, and that DataEntity owns a list of GoodslistEntity
 * items. Each of the three classes only stores values. Setters keep what they are given and
 * getters hand it back, with no checks, copies or derived values. All three implement
 * Serializable, so a whole instance, goods list included, can be written with Java object
 * serialization as long as the list implementation is itself serializable.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class FoodDetils implements Serializable{

    /**
     * 金额详情页面
     *
     */

    private int total;
    /**
     * Null until setData is called, so a caller that reads getData().getGoodslist() has to
     * null-check both levels.
     */
    private DataEntity data;
    /**
     * code and total are primitives that default to 0, so an instance whose code was never set
     * reads exactly like one set to 0.
     */
    private int code;
    private String msg;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public DataEntity getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity implements Serializable{

        /**
         * The field is spelled Name with a capital letter while its accessors are setName/getName,
         * so binding by field name sees Name and binding by bean property sees name; rename both
         * together.
         */
        private String Name;
        /**
         * dateOrder is a long that reads 0 when unset, while every String field below reads null
         * when unset.
         */
        private long dateOrder;
        private String decBk;
        private String decReal;
        private String flagSer;
        private String kind;
        private String namePay;
        private String numOrder;
        private String numPhone;
        private String ordertype;
        private String varAddr;
        private String varRemark;
        /**
         * Keeps the caller's list reference as is, so later additions or removals on that list
         * show through getGoodslist. Java serialization of this object also requires that list's
         * class to be Serializable.
         */
        private List<GoodslistEntity> goodslist;

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setDateOrder(long dateOrder) {
            this.dateOrder = dateOrder;
        }

        public void setDecBk(String decBk) {
            this.decBk = decBk;
        }

        public void setDecReal(String decReal) {
            this.decReal = decReal;
        }

        public void setFlagSer(String flagSer) {
            this.flagSer = flagSer;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setNamePay(String namePay) {
            this.namePay = namePay;
        }

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
        }

        public void setNumPhone(String numPhone) {
            this.numPhone = numPhone;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public void setVarAddr(String varAddr) {
            this.varAddr = varAddr;
        }

        public void setVarRemark(String varRemark) {
            this.varRemark = varRemark;
        }

        public void setGoodslist(List<GoodslistEntity> goodslist) {
            this.goodslist = goodslist;
        }

        public String getName() {
            return Name;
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

        public String getFlagSer() {
            return flagSer;
        }

        public String getKind() {
            return kind;
        }

        public String getNamePay() {
            return namePay;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public String getNumPhone() {
            return numPhone;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getVarAddr() {
            return varAddr;
        }

        public String getVarRemark() {
            return varRemark;
        }

        public List<GoodslistEntity> getGoodslist() {
            return goodslist;
        }

        /**
         * Each GoodslistEntity is one entry of goodslist, and all seven of its fields are Strings.
         * decPrice and decTotal therefore need parsing by the caller before any arithmetic or
         * comparison, and nothing here computes or checks them.
         */
        public static class GoodslistEntity implements Serializable {

            private String ID;
            private String decGoods;
            private String decPrice;
            private String decTotal;
            private String idGoods;
            private String idUser;
            private String nameGoods;

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setDecGoods(String decGoods) {
                this.decGoods = decGoods;
            }

            public void setDecPrice(String decPrice) {
                this.decPrice = decPrice;
            }

            public void setDecTotal(String decTotal) {
                this.decTotal = decTotal;
            }

            public void setIdGoods(String idGoods) {
                this.idGoods = idGoods;
            }

            public void setIdUser(String idUser) {
                this.idUser = idUser;
            }

            public void setNameGoods(String nameGoods) {
                this.nameGoods = nameGoods;
            }

            public String getID() {
                return ID;
            }

            public String getDecGoods() {
                return decGoods;
            }

            public String getDecPrice() {
                return decPrice;
            }

            public String getDecTotal() {
                return decTotal;
            }

            public String getIdGoods() {
                return idGoods;
            }

            public String getIdUser() {
                return idUser;
            }

            public String getNameGoods() {
                return nameGoods;
            }
        }
    }
}
