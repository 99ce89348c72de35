package com.dradenor.qfy.feature.workbench.log_app.bean;

/**
 * 创建日志规则、更新日志规则
 */
public class LogRuleBeanRequest extends LogRuleBeanBase{
}
