/*
 * Wraps a patient-info response and hands its patient object to callers through the IGetUser
 * contract.
 */
package com.kw13.patient.model.response;

import com.kw13.lib.model.IGetUser;
import com.kw13.lib.model.IUser;
import com.kw13.patient.model.bean.PatientBean;

/**
 * 患者信息
 */

public class GetPatientInfo implements IGetUser {
    public PatientBean patient;

    @Override
    public IUser getUser() {
        return patient;
    }
}
