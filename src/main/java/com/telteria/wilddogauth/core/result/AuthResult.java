package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.model.TelteriaUser;

/**
 * 登录得到的用户.
 */
public interface AuthResult {
    /**
     * The signed-in user from a completed sign-in.
     */
    TelteriaUser getTelteriaUser();
}
