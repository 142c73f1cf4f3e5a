/*
 * Gson target for a status code plus six int fields in data. A field missing from the JSON stays
 * 0, which reads as no badge count or as a switch that is on; data is null when the reply has
 * none.
 */
package com.lorvora.assistclient.entity;

/**
 * s1..s6 belong to the business types 01..06: badge counts (getMarkNum) or push switches, 0 = on
 * (getBKSetting).
 */
public class RedPoint {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int s1;
        private int s2;
        private int s3;
        private int s4;
        private int s5;
        private int s6;

        public int getS1() {
            return s1;
        }

        public int getS2() {
            return s2;
        }

        public int getS3() {
            return s3;
        }

        public int getS4() {
            return s4;
        }

        public int getS5() {
            return s5;
        }

        public int getS6() {
            return s6;
        }
    }
}
