package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

public class BusinessOppBeanResponse {
}
