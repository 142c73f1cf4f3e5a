/*
 * Holds a list response: total, code and msg next to a List of DataEntity, each row carrying
 * nineteen String fields and an untyped goodslist. Both classes implement Serializable, so a whole
 * instance can be written with Java object serialization provided the lists and their elements are
 * serializable. Every value goes in through a setter and comes out of a getter unchanged, and no
 * method derives, validates or converts anything.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the computed value and previously
 * serialized instances then fail to load.
 */
public class TeachBean implements Serializable {

    /**
     * 教学楼 列表
     */
    private int total;
    private int code;
    private String msg;
    /**
     * Reference stored as given and null until setData is called. Serialization fails if the
     * list's class is not Serializable.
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

    public static class DataEntity implements Serializable {

        private String ID;
        /**
         * dateOrder is a String here, not a long as in the other entities, so date arithmetic
         * needs parsing first. Sorting raw values compares text character by character, so "9"
         * sorts after "10".
         */
        private String dateOrder;
        /**
         * decBk, decReal and decShould are all Strings, so numeric comparison needs parsing.
         * Compared as text, "9.5" ranks above "10".
         */
        private String decBk;
        private String decReal;
        private String decShould;
        /**
         * The four flag fields are Strings that start as null. Compare them with equals after a
         * null check, not with ==.
         */
        private String flagOrder;
        private String flagPay;
        private String flagSer;
        private String flagUrgency;
        private String idOpenid;
        private String idUser;
        private String namePay;
        private String nameUser;
        private String numOrder;
        private String numPhone;
        private String ordType;
        private String serId;
        private String sourceOrder;
        private String varLeave;
        /**
         * Elements are untyped, so getGoodslist exposes no element type and callers must cast each
         * item. Java serialization of this row throws NotSerializableException if any element is
         * not Serializable.
         */
        private List<?> goodslist;

        public void setID(String ID) {
            this.ID = ID;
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

        public void setDecShould(String decShould) {
            this.decShould = decShould;
        }

        public void setFlagOrder(String flagOrder) {
            this.flagOrder = flagOrder;
        }

        public void setFlagPay(String flagPay) {
            this.flagPay = flagPay;
        }

        public void setFlagSer(String flagSer) {
            this.flagSer = flagSer;
        }

        public void setFlagUrgency(String flagUrgency) {
            this.flagUrgency = flagUrgency;
        }

        public void setIdOpenid(String idOpenid) {
            this.idOpenid = idOpenid;
        }

        public void setIdUser(String idUser) {
            this.idUser = idUser;
        }

        public void setNamePay(String namePay) {
            this.namePay = namePay;
        }

        public void setNameUser(String nameUser) {
            this.nameUser = nameUser;
        }

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
        }

        public void setNumPhone(String numPhone) {
            this.numPhone = numPhone;
        }

        public void setOrdType(String ordType) {
            this.ordType = ordType;
        }

        public void setSerId(String serId) {
            this.serId = serId;
        }

        public void setSourceOrder(String sourceOrder) {
            this.sourceOrder = sourceOrder;
        }

        public void setVarLeave(String varLeave) {
            this.varLeave = varLeave;
        }

        /**
         * Accepts a list with any element type; nothing here checks what the elements are.
         */
        public void setGoodslist(List<?> goodslist) {
            this.goodslist = goodslist;
        }

        public String getID() {
            return ID;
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

        public String getDecShould() {
            return decShould;
        }

        public String getFlagOrder() {
            return flagOrder;
        }

        public String getFlagPay() {
            return flagPay;
        }

        public String getFlagSer() {
            return flagSer;
        }

        public String getFlagUrgency() {
            return flagUrgency;
        }

        public String getIdOpenid() {
            return idOpenid;
        }

        public String getIdUser() {
            return idUser;
        }

        public String getNamePay() {
            return namePay;
        }

        public String getNameUser() {
            return nameUser;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public String getNumPhone() {
            return numPhone;
        }

        public String getOrdType() {
            return ordType;
        }

        public String getSerId() {
            return serId;
        }

        public String getSourceOrder() {
            return sourceOrder;
        }

        public String getVarLeave() {
            return varLeave;
        }

        /**
         * Returns the same reference given to setGoodslist, or null if it was never set.
         */
        public List<?> getGoodslist() {
            return goodslist;
        }
    }
}
