/*
 * Holds the permission name string needed to receive MiPush messages, nested like the platform's
 * Manifest.permission.
 */
package com.kw13.patient;

/**
 * 权限常量
 *
 */

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送接收权限
         */
        public static final String MIPUSH_RECEIVE = "com.kw13.patient.permission.MIPUSH_RECEIVE";

    }
}
