/*
 * Holds one video consultation entry and can turn its doctor fields into an IUser.
 */
package com.kw13.patient.model.bean;

import com.kw13.lib.model.IUser;

public class VideoInquiryBean {

    public boolean begin;
    public String date;
    public String end_time;
    public String start_time;
    public String patient_name;
    public int id;
    public int doctor_id;
    public String doctor_name;
    public String doctor_avatar;

    /**
     * Only the id, name and avatar are copied. Every other DoctorBean field keeps its Java
     * default, so the token is null.
     */
    public IUser toDoctor() {
        DoctorBean bean = new DoctorBean();
        bean.id = doctor_id;
        bean.name = doctor_name;
        bean.avatar = doctor_avatar;
        return bean;
    }
}
