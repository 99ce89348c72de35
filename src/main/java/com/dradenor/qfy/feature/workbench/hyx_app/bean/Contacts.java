package com.dradenor.qfy.feature.workbench.hyx_app.bean;

/**
 * This class has no fields and no methods, so an instance carries no data.
 */
public class Contacts {
}
