/*
 * Holds an int consultId and a String msg behind plain getters and setters; unset values stay 0
 * and null.
 */
package com.kw13.lib.model;

public class BaseModel {

    private int consultId;

    private String msg;

    public int getConsultId() {
        return consultId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
