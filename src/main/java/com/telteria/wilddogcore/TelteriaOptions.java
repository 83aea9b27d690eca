/*
 * Immutable options object made only through its Builder. build copies the current syncUrl, which
 * stays null if setSyncUrl was never called, and one Builder can build several instances.
 */
package com.telteria.wilddogcore;

/**
 * 应用的配置：同步地址（http://APPID.wilddogio.com）.
 */
public class TelteriaOptions {

    private final String syncUrl;

    private TelteriaOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public static class Builder {
        private String syncUrl;

        public Builder setSyncUrl(String syncUrl) {
            this.syncUrl = syncUrl;
            return this;
        }

        public TelteriaOptions build() {
            return new TelteriaOptions(syncUrl);
        }
    }
}
