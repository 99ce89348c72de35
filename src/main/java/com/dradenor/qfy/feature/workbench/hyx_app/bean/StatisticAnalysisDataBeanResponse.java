package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 统计/业务] ====================================
// 统计数据 Bean (标签：[QFYAPP] [ResponseBean] [Details])
public class StatisticAnalysisDataBeanResponse {

    //  属性
    private int callOutAnswer;                   // 呼出已接
    /**
     * An answer rate is callOutAnswer / callOutTotal, e.g. 30 / 120 = 25%; int division would give
     * 0, and the total can be 0.
     */
    private int callOutTotal;                    // 呼出总数
    private int validCalls;                      // 有效呼叫
    private int callOutTime;                     // 呼出时长（分钟）
    private int callInTime;                      // 呼入时长（分钟）
    private int billingTime;                     // 计费时长（分钟）
    private int weChatTime;                      // 微信通话总时长（分钟）
    private int dingTalkTime;                    // 钉钉通话总时长（分钟）
    /**
     * A separate figure from the server; nothing here adds up the two times above it.
     */
    private int weChatDingTime;                  // 通话总时长（分钟）
    /**
     * A String, not a number; parse it before any arithmetic.
     */
    private String actionCompletionRate;         // 行动完成率
    /**
     * Null when the reply lacks the object, so check before reading its counts.
     */
    private ContactsDto contactsDto;             // 资源联系数据
    private CustContactsDto custContactsDto;     // 客户联系数据
    /**
     * Not the same as the signNum inside ContactsDto and CustContactsDto, which counts conversions
     * to signing.
     */
    private int signNum;                         // 新增签约数
    private int orderNum;                        // 新增订单数
    /**
     * These are doubles, so sums show binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double money;                        // 回款金额
    private double signMoney;                    // 签单金额
    private double willSignMoney;                // 预期签单金额

    //  方法
    public int getCallOutAnswer() {
        // Getters only: the whole response is read-only once parsed.
        return callOutAnswer;
    }

    public int getCallOutTotal() {
        return callOutTotal;
    }

    public int getValidCalls() {
        return validCalls;
    }

    public int getCallOutTime() {
        return callOutTime;
    }

    public int getCallInTime() {
        return callInTime;
    }

    public int getBillingTime() {
        return billingTime;
    }

    public int getWeChatTime() {
        return weChatTime;
    }

    public int getDingTalkTime() {
        return dingTalkTime;
    }

    public int getWeChatDingTime() {
        return weChatDingTime;
    }

    public String getActionCompletionRate() {
        return actionCompletionRate;
    }

    public ContactsDto getContactsDto() {
        return contactsDto;
    }

    public CustContactsDto getCustContactsDto() {
        return custContactsDto;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getMoney() {
        return money;
    }

    public double getSignMoney() {
        return signMoney;
    }

    public double getWillSignMoney() {
        return willSignMoney;
    }

    // 资源联系数据
    public static class ContactsDto {

        //  属性
        private int planNum;                         // 计划联系数
        private int actualNum;                       // 实际联系数
        /**
         * Only this class carries addResCount; CustContactsDto has the other seven counts.
         */
        private int addResCount;                     // 添加资源数
        private int signNum;                         // 转签约
        private int custNum;                         // 转意向
        private int poolNum;                         // 转公海
        private int noNum;                           // 联系无变化
        private int noConNum;                        // 计划未联系

        //  方法
        public int getPlanNum() {
            return planNum;
        }

        public int getActualNum() {
            return actualNum;
        }

        public int getAddResCount() {
            return addResCount;
        }

        public int getSignNum() {
            return signNum;
        }

        public int getCustNum() {
            return custNum;
        }

        public int getPoolNum() {
            return poolNum;
        }

        public int getNoNum() {
            return noNum;
        }

        public int getNoConNum() {
            return noConNum;
        }
    }

    // 客户联系数据
    public static class CustContactsDto {

        //  属性
        private int planNum;                         // 计划联系数
        /**
         * A separate class from ContactsDto, so a field added to one is not picked up by the
         * other.
         */
        private int actualNum;                       // 实际联系数
        private int signNum;                         // 转签约
        private int custNum;                         // 转意向
        private int poolNum;                         // 转公海
        private int noNum;                           // 联系无变化
        private int noConNum;                        // 计划未联系

        //  方法
        public int getPlanNum() {
            return planNum;
        }

        public int getActualNum() {
            return actualNum;
        }

        public int getSignNum() {
            return signNum;
        }

        public int getCustNum() {
            return custNum;
        }

        public int getPoolNum() {
            return poolNum;
        }

        public int getNoNum() {
            return noNum;
        }

        public int getNoConNum() {
            return noConNum;
        }
    }
}
