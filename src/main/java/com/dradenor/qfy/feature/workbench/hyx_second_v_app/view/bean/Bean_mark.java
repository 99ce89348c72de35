package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

public class Bean_mark {
}
