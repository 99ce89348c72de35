/*
 * Integer codes for common-owner actions on a customer: give up, alter, other.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

public class HyxConfig {

    public static final int COMMON_OWNER_GIVE_UP_CUSTOMER = 1;
    public static final int COMMON_OWNER_ALTER_CUSTOMER = 2;
    public static final int COMMON_OWNER_OTHER = 4;

}
