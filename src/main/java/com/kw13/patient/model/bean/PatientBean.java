/*
 * Carries a patient profile as string fields, exposes it through IUser, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * nine fields in the same order, because a Parcel is read back by position. The CREATOR field lets
 * the platform rebuild instances and arrays.
 */
package com.kw13.patient.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.lib.model.IUser;

public class PatientBean implements Parcelable,IUser{

    public String telteRiaToken;

    public String id;
    public String name;
    public String avatar;
    public String age;
    public String sex;
    public String phone;

    public String age_date;
    public String birthday;

    @Override
    public void setTelteRiaToken(String token) {
        telteRiaToken = token;
    }

    @Override
    public String getTelteRiaToken() {
        return telteRiaToken;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getAge() {
        return age;
    }

    @Override
    public String getSex() {
        return sex;
    }

    /**
     * Only phone, age_date and birthday are printed, followed by Object's class-name-and-hash
     * string. The id and name are left out.
     */
    @Override
    public String toString() {
        return "PatientBean{" +
                "phone='" + phone + '\'' +
                ", age_date='" + age_date + '\'' +
                ", birthday='" + birthday + '\'' +
                ", " + super.toString()+
                '\''+'}';
    }

    /**
     * An explicit no-arg constructor is needed because declaring the Parcel constructor removes
     * the implicit default one.
     */
    public PatientBean() {
    }


    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. writeString accepts null and readString returns it, so null fields come
        // back as null.
        dest.writeString(this.telteRiaToken);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.age);
        dest.writeString(this.sex);
        dest.writeString(this.phone);
        dest.writeString(this.age_date);
        dest.writeString(this.birthday);
    }

    protected PatientBean(Parcel in) {
        // This must mirror writeToParcel exactly. A new field has to go in at the same position in
        // both methods, or every later field shifts.
        this.telteRiaToken = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.age = in.readString();
        this.sex = in.readString();
        this.phone = in.readString();
        this.age_date = in.readString();
        this.birthday = in.readString();
    }

    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel source) {
            return new PatientBean(source);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };
}
