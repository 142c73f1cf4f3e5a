/*
 * Plain data holder for a list response: total, code and msg around a list of bill rows. It has
 * getters and setters only and does no validation. Dates are longs, and the amount is a boxed
 * Double, so a missing amount stays null rather than 0.
 */
package com.lorvora.assistclient.entity;

import java.util.List;

public class BillDetailEntity {

    /**
     * Set on its own and not derived from data, so it need not equal data.size().
     */
    private int total;
    /**
     * Stored as given; nothing here interprets its value.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called. getData returns this same list object, so changes made through
     * it show here.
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
     * Static nested, so rows can be created without an outer instance.
     */
    public static class DataEntity {

        /**
         * Date fields are primitive long, so an unset value reads as 0.
         */
        private long createDate;
        /**
         * Boxed, so callers must check for null before unboxing, or arithmetic throws
         * NullPointerException.
         */
        private Double decAmount;
        private String id;
        private String idUser;
        private String incomeSource;
        private String incomeType;
        private String numOrder;
        private long operationDate;
        private String prepare1;
        private long serDate;

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setDecAmount(Double decAmount) {
            this.decAmount = decAmount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdUser(String idUser) {
            this.idUser = idUser;
        }

        public void setIncomeSource(String incomeSource) {
            this.incomeSource = incomeSource;
        }

        public void setIncomeType(String incomeType) {
            this.incomeType = incomeType;
        }

        public void setNumOrder(String numOrder) {
            this.numOrder = numOrder;
        }

        public void setOperationDate(long operationDate) {
            this.operationDate = operationDate;
        }

        public void setPrepare1(String prepare1) {
            this.prepare1 = prepare1;
        }

        public void setSerDate(long serDate) {
            this.serDate = serDate;
        }

        public long getCreateDate() {
            return createDate;
        }

        public Double getDecAmount() {
            return decAmount;
        }

        public String getId() {
            return id;
        }

        public String getIdUser() {
            return idUser;
        }

        public String getIncomeSource() {
            return incomeSource;
        }

        public String getIncomeType() {
            return incomeType;
        }

        public String getNumOrder() {
            return numOrder;
        }

        public long getOperationDate() {
            return operationDate;
        }

        public String getPrepare1() {
            return prepare1;
        }

        public long getSerDate() {
            return serDate;
        }
    }
}
