package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 详情/业务] ====================================
// 点评详情 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class CommentDetailsBeanResponse extends CommentBeanResponse { // 继承
}
