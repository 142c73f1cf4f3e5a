/*
 * Holds a response whose payload sits three levels deep: the outer object's DataEntity wraps a
 * single UserEntity that carries the user's profile strings. Values only enter through setters and
 * leave through getters, unchanged. Reading a profile field means walking
 * getData().getUser().getX(). Each hop returns null until its setter has been called, so every
 * level needs its own null check.
 */
package com.lorvora.assistclient.entity;

public class IndividualEntity {

    /**
     * 个人中心
     */
    private int total;
    /**
     * This is the only route to the profile, and it stays null until setData is called.
     */
    private DataEntity data;
    private int code;
    /**
     * msg and the int fields sit beside data but are not consulted by any code here before data is
     * read.
     */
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

    public static class DataEntity {

        /**
         * The field is spelled User with a capital letter while its accessors are setUser/getUser,
         * so field-based and accessor-based binding see different names; rename both together.
         */
        private UserEntity User;

        public void setUser(UserEntity User) {
            this.User = User;
        }

        public UserEntity getUser() {
            return User;
        }

        /**
         * All nine fields are Strings and start as null, flagSex included, so comparing them means
         * String.equals with a null guard rather than numeric tests.
         */
        public static class UserEntity {

            private String imgCard;
            private String nameDepartment;
            private String nameUser;
            private String numCard;
            private String flagSex;
            private String imgHead;
            private String nameSchool;
            private String varSign;
            private String nameProfession;

            public void setImgCard(String imgCard) {
                this.imgCard = imgCard;
            }

            public void setNameDepartment(String nameDepartment) {
                this.nameDepartment = nameDepartment;
            }

            public void setNameUser(String nameUser) {
                this.nameUser = nameUser;
            }

            public void setNumCard(String numCard) {
                this.numCard = numCard;
            }

            public void setFlagSex(String flagSex) {
                this.flagSex = flagSex;
            }

            public void setImgHead(String imgHead) {
                this.imgHead = imgHead;
            }

            public void setNameSchool(String nameSchool) {
                this.nameSchool = nameSchool;
            }

            public void setVarSign(String varSign) {
                this.varSign = varSign;
            }

            public void setNameProfession(String nameProfession) {
                this.nameProfession = nameProfession;
            }

            public String getImgCard() {
                return imgCard;
            }

            public String getNameDepartment() {
                return nameDepartment;
            }

            public String getNameUser() {
                return nameUser;
            }

            public String getNumCard() {
                return numCard;
            }

            public String getFlagSex() {
                return flagSex;
            }

            public String getImgHead() {
                return imgHead;
            }

            public String getNameSchool() {
                return nameSchool;
            }

            public String getVarSign() {
                return varSign;
            }

            public String getNameProfession() {
                return nameProfession;
            }
        }
    }
}
