/*
 * Holds a doctor record as public fields and exposes part of it through IUser. The telteRiaToken
 * is the only field IUser can set, and age and sex are not stored.
 */
package com.kw13.patient.model.bean;

import com.kw13.lib.model.IUser;

public class DoctorBean implements IUser{

    public String dp_can_chat;
    public String free_chat;
    public String name;
    public String title;
    public String hospital;
    public String phone;
    public String skill;
    public String d_can_chat;
    public String avatar;
    public int id;
    public String telteRiaToken;
    public int order;
    public boolean isRecommened;
    public boolean has_offline_schedule;
    public boolean has_online_schedule;
    public boolean has_apply_appointment;
    public boolean has_processing_schedule;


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
        // The int id becomes text for IUser. For example, 42 becomes "42".
        return String.valueOf(id);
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
        // getAge and getSex both return a fixed empty string whatever the fields hold.
        return "";
    }

    @Override
    public String getSex() {
        return "";
    }
}
