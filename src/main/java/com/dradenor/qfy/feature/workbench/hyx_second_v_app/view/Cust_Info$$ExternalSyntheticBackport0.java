/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

public final class Cust_Info$$ExternalSyntheticBackport0 {}
