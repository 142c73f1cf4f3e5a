/*
 * Holds a login response: total, code and msg with one DataEntity of account fields, which in turn
 * may hold a VarNativeEntity. All three classes are Serializable and override toString. Each
 * toString builds its text by concatenation and hands nested objects to their own toString, so
 * printing the outer object prints the whole tree, with null parts printed as the word null.
 * Setters store values as given and getters return them without checks.
 */
package com.lorvora.assistclient.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing any field in this class or its nested classes
 * changes the computed value and breaks reading of instances serialized earlier.
 */
public class LoginEntity implements Serializable {

    private int total;
    /**
     * Null until setData is called; toString then prints data=null.
     */
    private DataEntity data;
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

    /**
     * Strings are wrapped in single quotes and numbers are not. A null msg prints as msg='null',
     * so the text alone cannot tell null from the string "null". For example, total=1, code=0,
     * msg="ok" and a null data produce LoginEntity{total=1, data=null, code=0, msg='ok'}.
     */
    @Override
    public String toString() {
        return "LoginEntity{" +
                "total=" + total +
                ", data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class DataEntity implements Serializable {

        private String ID;
        /**
         * dataRegister and updateDate are longs that default to 0 and are printed unquoted by
         * toString.
         */
        private long dataRegister;
        private String flagSex;
        private String flagWaiter;
        private String idPassword;
        private String idSchool;
        private String imgHead;
        private String nameDepartment;
        private String nameNickuser;
        private String nameSchool;
        private String nameUser;
        private String numCard;
        private String numPhone;
        private long updateDate;
        /**
         * Null when absent and printed as varNative=null. Otherwise toString prints it as
         * VarNativeEntity{...} through that class's own toString.
         */
        private VarNativeEntity varNative;
        private String varSign;

        /**
         * Prints every field in declaration order. A field added to the class must also be added
         * here, or it will not appear in the output.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "ID='" + ID + '\'' +
                    ", dataRegister=" + dataRegister +
                    ", flagSex='" + flagSex + '\'' +
                    ", flagWaiter='" + flagWaiter + '\'' +
                    ", idPassword='" + idPassword + '\'' +
                    ", idSchool='" + idSchool + '\'' +
                    ", imgHead='" + imgHead + '\'' +
                    ", nameDepartment='" + nameDepartment + '\'' +
                    ", nameNickuser='" + nameNickuser + '\'' +
                    ", nameSchool='" + nameSchool + '\'' +
                    ", nameUser='" + nameUser + '\'' +
                    ", numCard='" + numCard + '\'' +
                    ", numPhone='" + numPhone + '\'' +
                    ", updateDate=" + updateDate +
                    ", varNative=" + varNative +
                    ", varSign='" + varSign + '\'' +
                    '}';
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setDataRegister(long dataRegister) {
            this.dataRegister = dataRegister;
        }

        public void setFlagSex(String flagSex) {
            this.flagSex = flagSex;
        }

        public void setFlagWaiter(String flagWaiter) {
            this.flagWaiter = flagWaiter;
        }

        public void setIdPassword(String idPassword) {
            this.idPassword = idPassword;
        }

        public void setIdSchool(String idSchool) {
            this.idSchool = idSchool;
        }

        public void setImgHead(String imgHead) {
            this.imgHead = imgHead;
        }

        public void setNameDepartment(String nameDepartment) {
            this.nameDepartment = nameDepartment;
        }

        public void setNameNickuser(String nameNickuser) {
            this.nameNickuser = nameNickuser;
        }

        public void setNameSchool(String nameSchool) {
            this.nameSchool = nameSchool;
        }

        public void setNameUser(String nameUser) {
            this.nameUser = nameUser;
        }

        public void setNumCard(String numCard) {
            this.numCard = numCard;
        }

        public void setNumPhone(String numPhone) {
            this.numPhone = numPhone;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public void setVarNative(VarNativeEntity varNative) {
            this.varNative = varNative;
        }

        public void setVarSign(String varSign) {
            this.varSign = varSign;
        }

        public String getID() {
            return ID;
        }

        public long getDataRegister() {
            return dataRegister;
        }

        public String getFlagSex() {
            return flagSex;
        }

        public String getFlagWaiter() {
            return flagWaiter;
        }

        public String getIdPassword() {
            return idPassword;
        }

        public String getIdSchool() {
            return idSchool;
        }

        public String getImgHead() {
            return imgHead;
        }

        public String getNameDepartment() {
            return nameDepartment;
        }

        public String getNameNickuser() {
            return nameNickuser;
        }

        public String getNameSchool() {
            return nameSchool;
        }

        public String getNameUser() {
            return nameUser;
        }

        public String getNumCard() {
            return numCard;
        }

        public String getNumPhone() {
            return numPhone;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public VarNativeEntity getVarNative() {
            return varNative;
        }

        public String getVarSign() {
            return varSign;
        }

        /**
         * Three String fields whose own toString quotes each one. For example, a null ID, code "a"
         * and name "b" print as VarNativeEntity{ID='null', code='a', name='b'}.
         */
        public static class VarNativeEntity implements Serializable {

            private String ID;
            /**
             * This code is a String and is separate from the outer LoginEntity's int code.
             */
            private String code;
            private String name;

            @Override
            public String toString() {
                return "VarNativeEntity{" +
                        "ID='" + ID + '\'' +
                        ", code='" + code + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getID() {
                return ID;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
