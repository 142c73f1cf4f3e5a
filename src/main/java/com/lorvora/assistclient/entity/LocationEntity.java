/*
 * Holds a list response of place records: total, code and msg next to a List of DataEntity. Each
 * DataEntity has a String identifier, a long createDate, creator and updater names, a
 * decLatitude/decLongitude pair of doubles, an int flagSchool, a school name and a remark. The
 * classes only store and return values. No method computes distances, validates coordinates or
 * ties the list length to total.
 */
package com.lorvora.assistclient.entity;

import java.util.List;

public class LocationEntity {

    /**
     * 定位
     */

    private int total;
    private int code;
    private String msg;
    /**
     * List reference kept as given and null until setData is called; callers must handle both null
     * and empty.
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

        private String ID;
        /**
         * createDate is a long defaulting to 0. There is no matching update timestamp, only the
         * updateName string.
         */
        private long createDate;
        private String createName;
        /**
         * decLatitude and decLongitude are primitives defaulting to 0.0, so a record that never
         * had them set reads as 0.0, 0.0, which is a real coordinate pair and not an absent one.
         * Nothing here restricts their range.
         */
        private double decLatitude;
        private double decLongitude;
        /**
         * flagSchool is an int that defaults to 0, whereas the flag fields in the other entities
         * are Strings, so code comparing flags across types must convert.
         */
        private int flagSchool;
        private String nameSchool;
        private String updateName;
        private String varRemark;

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setDecLatitude(double decLatitude) {
            this.decLatitude = decLatitude;
        }

        public void setDecLongitude(double decLongitude) {
            this.decLongitude = decLongitude;
        }

        public void setFlagSchool(int flagSchool) {
            this.flagSchool = flagSchool;
        }

        public void setNameSchool(String nameSchool) {
            this.nameSchool = nameSchool;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setVarRemark(String varRemark) {
            this.varRemark = varRemark;
        }

        public String getID() {
            return ID;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateName() {
            return createName;
        }

        public double getDecLatitude() {
            return decLatitude;
        }

        public double getDecLongitude() {
            return decLongitude;
        }

        public int getFlagSchool() {
            return flagSchool;
        }

        public String getNameSchool() {
            return nameSchool;
        }

        public String getUpdateName() {
            return updateName;
        }

        public String getVarRemark() {
            return varRemark;
        }
    }
}
