/*
 * Contract for the app-wide account store: cached info, saving user, phone and token, login check,
 * logout, and the update helper.
 */
package com.kw13.lib.account;

import com.kw13.lib.model.AccountInfo;
import com.kw13.lib.model.IUser;

public interface IAccountManager {
    AccountInfo getAccountInfo();

    void save(IUser user);

    void savePhone(String phone);

    void saveToken(String token);

    boolean isLogin();

    void logout();

    IAccountImpl getAccountImpl();
}
