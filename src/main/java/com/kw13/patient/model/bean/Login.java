/*
 * Holds a login result: an auth token, a telteRiaToken and the patient. ILogin reads it, and the
 * setters fill it in.
 */
package com.kw13.patient.model.bean;

import com.kw13.lib.model.ILogin;

public class Login implements ILogin{
    private String token;
    private PatientBean patient;
    private String telteRiaToken;

    @Override
    public String getUserId() {
        // setPatient must have been given a non-null bean first, otherwise reading patient.id
        // throws NullPointerException.
        return patient.id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTelteRiaToken() {
        return telteRiaToken;
    }

    @Override
    public PatientBean getUser() {
        return patient;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTelteRiaToken(String telteRiaToken) {
        this.telteRiaToken = telteRiaToken;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

}
