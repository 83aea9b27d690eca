package com.telteria.wilddogauth.core.result;

import java.util.List;

/**
 * 账号可用的登录方式.
 */
public interface ProviderQueryResult {
    /**
     * Provider ids the account can sign in with.
     */
    List<String> getProviders();
}
