/*
 * Holds the process-wide account state in a lazily created singleton. It keeps one AccountInfo in
 * memory, built on first use from the phone and token stored in private shared preferences. Phone
 * and token writes update both the in-memory object and preferences, while the user object is kept
 * only in memory. Login status needs a user plus both tokens passing CheckUtils.isAvailable.
 */
package com.kw13.lib.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.utils.CheckUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.model.AccountInfo;
import com.kw13.lib.model.IUser;

public class AccountManager implements IAccountManager {
    private static final String MY_PREFERENCES = "account_info";
    private static final String TOKEN_KEY = "account_token";
    private static final String PHONE_KEY = "account_phone";
    private AccountInfo accountInfo;
    private SharedPreferences preferences;

    private IAccountImpl accountImpl;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile IAccountManager instance;

    private AccountManager() {
        preferences = KwApp.getInstance().getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        accountImpl = new AccountImpl();
    }

    public static IAccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null)
                    instance = new AccountManager();
            }
        }

        return instance;
    }

    @Override
    public AccountInfo getAccountInfo() {
        // This is a double-checked lazy build. Missing keys load as empty strings, so a first run
        // yields an AccountInfo with an empty phone and token and no user.
        if (accountInfo == null)
            synchronized (this) {
                if (accountInfo == null) {
                    accountInfo = new AccountInfo();
                    accountInfo.setPhone(loadPhone());
                    accountInfo.setToken(loadToken());
                }
            }

        return accountInfo;
    }

    @Override
    public void save(IUser user) {
        accountInfo = getAccountInfo();
        accountInfo.setUser(user);
    }

    private String loadPhone() {
        return preferences.getString(PHONE_KEY, "");
    }

    @Override
    public void savePhone(String phone) {
        getAccountInfo().setPhone(phone);
        // apply() writes to preferences asynchronously. The in-memory value is set first so that
        // reads see it at once.
        preferences.edit().putString(PHONE_KEY, phone).apply();
    }

    private String loadToken() {
        return preferences.getString(TOKEN_KEY, "");
    }

    @Override
    public void saveToken(String token) {
        getAccountInfo().setToken(token);
        preferences.edit().putString(TOKEN_KEY, token).apply();
    }

    @Override
    public boolean isLogin() {
        IUser user = getAccountInfo().getUser();

        if (user != null) {
            String token = getAccountInfo().getToken();
            String telteRiaToken = user.getTelteRiaToken();

            // Both the stored account token and the user's own token must pass; with no user at
            // all the result is false.
            return CheckUtils.isAvailable(token) && CheckUtils.isAvailable(telteRiaToken);
        }
        return false;
    }

    @Override
    public void logout() {
        // Clearing the token and dropping the cached info makes the next getAccountInfo reload
        // from preferences. The phone survives, the token comes back empty and the user is gone,
        // so isLogin returns false.
        saveToken("");
        accountInfo = null;
    }

    @Override
    public IAccountImpl getAccountImpl() {
        return accountImpl;
    }
}
