/*
 * Holds a registration result made of total, ID, code, msg and idSchool, and implements Android's
 * Parcelable so it can move between components in a Parcel. writeToParcel writes the five fields,
 * and CREATOR rebuilds an instance through the protected Parcel constructor, which reads them back
 * in the same order. The public constructor and the setters serve code that builds the object
 * directly.
 */
package com.lorvora.assistclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterFinishEntity implements Parcelable {

    private int total;
    private String ID;
    private int code;
    private String msg;
    private String idSchool; //用于注册时得到的学校id

    public String getIdSchool() {
        return idSchool;
    }

    public void setIdSchool(String idSchool) {
        this.idSchool = idSchool;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getID() {
        return ID;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order int, String, int, String, String, and the Parcel
        // constructor must read them in exactly that order. A field added here without a matching
        // read at the same position shifts every later value, so msg would be read into the wrong
        // field.
        dest.writeInt(this.total);
        dest.writeString(this.ID);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.idSchool);
    }

    /**
     * Leaves total and code at 0 and every String null, ready to be filled through the setters.
     */
    public RegisterFinishEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so the two methods must be changed
     * together.
     */
    protected RegisterFinishEntity(Parcel in) {
        this.total = in.readInt();
        this.ID = in.readString();
        this.code = in.readInt();
        this.msg = in.readString();
        this.idSchool = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR when unmarshalling. newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<RegisterFinishEntity> CREATOR = new Parcelable.Creator<RegisterFinishEntity>() {
        @Override
        public RegisterFinishEntity createFromParcel(Parcel source) {
            return new RegisterFinishEntity(source);
        }

        @Override
        public RegisterFinishEntity[] newArray(int size) {
            return new RegisterFinishEntity[size];
        }
    };
}
