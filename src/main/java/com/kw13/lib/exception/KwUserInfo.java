/*
 * An exception whose message holds the user's id and name, so it can go with a crash report.
 */
package com.kw13.lib.exception;

import com.kw13.lib.model.IUser;

/**
 * 附在崩溃报告上的当前用户信息.
 */
public class KwUserInfo extends Exception {

    public KwUserInfo(IUser user) {
        super("user id=" + user.getId() + ", name=" + user.getName());
    }
}
