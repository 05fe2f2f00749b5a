/*
 * Holds two permission name strings under the app's package prefix as compile-time constants.
 */
package com.cyverel.ka_cn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyverel.ka_cn.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.cyverel.ka_cn.permission.JPUSH_MESSAGE";
    }
}
