/*
 * Group kind codes: 2 for department groups, 1 for ordinary groups.
 */
package com.dradenor.qfy.feature.im;

public class IMConfig {
    public static final int DEPT_GROUP = 2;// 部门群
    public static final int NORMAL_GROUP = 1;// 普通群
}
