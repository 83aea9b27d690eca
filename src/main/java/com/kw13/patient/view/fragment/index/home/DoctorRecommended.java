/*
 * Holds one recommended doctor for the home list. It combines a DoctorBean built from avatar,
 * name, title and hospital with three free-text tags, paid and review counts, and the service type
 * that decides which badge is drawn. The fields are package-private and are read directly by the
 * view binder.
 */
package com.kw13.patient.view.fragment.index.home;

import com.kw13.patient.model.bean.DoctorBean;

public class DoctorRecommended {
    public enum DoctorServiceType {
        QUICK_REPLY, FREE_CONSULT, APPOINTMENT
    }

    DoctorBean doctor;
    String tag1;
    String tag2;
    String tag3;
    int paidCount;
    int reviewCount;
    DoctorServiceType serviceType;

    public DoctorRecommended(String avatar, String name, String title,
                             String hospital, int paidCount, int reviewCount,
                             String tag1, String tag2, String tag3, DoctorServiceType serviceType) {
        final DoctorBean doctor = new DoctorBean();

        doctor.avatar = avatar;
        doctor.name = name;
        doctor.title = title;
        doctor.hospital = hospital;

        this.doctor = doctor;
        this.paidCount = paidCount;
        this.reviewCount = reviewCount;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.serviceType = serviceType;
    }
}
