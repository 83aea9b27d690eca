/*
 * Carries one doctor answer for the home list: the answer text, a praise count, and a DoctorBean.
 * The constructor builds the bean from the separate doctor fields, including the recommend flag.
 */
package com.kw13.patient.view.fragment.index.home;

import com.kw13.patient.model.bean.DoctorBean;

public class DoctorAsk {
    DoctorBean doctor;
    String answerContent;
    int praiseCount;

    public DoctorAsk(String answer, String avatar, String name, String title, String hospital, boolean isRecommend, int praiseCount) {
        this.answerContent = answer;
        this.praiseCount = praiseCount;
        DoctorBean dc = new DoctorBean();
        dc.avatar = avatar;
        dc.name = name;
        dc.title = title;
        dc.hospital = hospital;
        dc.isRecommened = isRecommend;
        this.doctor = dc;
    }
}
