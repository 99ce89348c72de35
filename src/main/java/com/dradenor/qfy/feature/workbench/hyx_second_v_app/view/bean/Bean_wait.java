package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

/**
 * An item of the to-do lists; the kind of list decides the subclass.
 */
public class Bean_wait {
    /**
     * id, custId, custName and status are shared by every subclass. status is an int that reads 0
     * when unset.
     */
    private String id = "";
    private String custId = "";
    private String custName = "";
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A resource to contact; resource 0 market, 1 other channel.
     */
    public static class Bean_res extends Bean_wait {
        private String contacts = "";
        private String contactsId = "";
        private String phone = "";
        /**
         * resource reads 0 when unset, the same value as market. An unsent value cannot be told
         * from a sent 0.
         */
        private int resource;
        private String channelName = "";
        private String productName = "";
        /**
         * allocateDate is text as received; nothing here parses it.
         */
        private String allocateDate = "";

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsId() {
            return contactsId;
        }

        public void setContactsId(String contactsId) {
            this.contactsId = contactsId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAllocateDate() {
            return allocateDate;
        }

        public void setAllocateDate(String allocateDate) {
            this.allocateDate = allocateDate;
        }
    }

    /**
     * A customer to contact.
     */
    public static class Bean_cust extends Bean_wait {
        /**
         * Bean_cust declares its own contacts, contactsId and phone, separate from those of
         * Bean_res. Code handling both kinds must read them through each subclass, not through
         * Bean_wait.
         */
        private String contacts = "";
        private String contactsId = "";
        private String phone = "";
        private String cooperIntenId = "";
        private String custStatusDesc = "";
        /**
         * orderInvalidDate and actionDate are text as received; nothing here parses them.
         */
        private String orderInvalidDate = "";
        private String actionDate = "";

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsId() {
            return contactsId;
        }

        public void setContactsId(String contactsId) {
            this.contactsId = contactsId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCooperIntenId() {
            return cooperIntenId;
        }

        public void setCooperIntenId(String cooperIntenId) {
            this.cooperIntenId = cooperIntenId;
        }

        public String getCustStatusDesc() {
            return custStatusDesc;
        }

        public void setCustStatusDesc(String custStatusDesc) {
            this.custStatusDesc = custStatusDesc;
        }

        public String getOrderInvalidDate() {
            return orderInvalidDate;
        }

        public void setOrderInvalidDate(String orderInvalidDate) {
            this.orderInvalidDate = orderInvalidDate;
        }

        public String getActionDate() {
            return actionDate;
        }

        public void setActionDate(String actionDate) {
            this.actionDate = actionDate;
        }
    }

    /**
     * A task handed to the user; taskStatus 3 or 4 means done.
     */
    public static class Bean_task extends Bean_wait {
        private String taskId = "";
        private String relationName = "";
        /**
         * taskType and taskMode are ints that read 0 when unset.
         */
        private int taskType;
        private String taskName = "";
        private String title_info = "";
        private String taskContent = "";
        private int taskMode;
        /**
         * taskStatus reads 0 when unset, which is neither 3 nor 4. An unset task therefore counts
         * as not done.
         */
        private int taskStatus;
        private String startTime = "";
        private String endTime = "";
        private String executeName = "";

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getRelationName() {
            return relationName;
        }

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTitle_info() {
            return title_info;
        }

        public void setTitle_info(String title_info) {
            this.title_info = title_info;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public void setTaskContent(String taskContent) {
            this.taskContent = taskContent;
        }

        public int getTaskMode() {
            return taskMode;
        }

        public void setTaskMode(int taskMode) {
            this.taskMode = taskMode;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getExecuteName() {
            return executeName;
        }

        public void setExecuteName(String executeName) {
            this.executeName = executeName;
        }
    }

    /**
     * An approval waiting for the user; businessType 0 contract, 1 order, 2 payment, 3 delay, 4 merge.
     */
    public static class Bean_audit extends Bean_wait {
        /**
         * Inside Bean_wait, the simple name Bean_audit means this nested class, not the audit-list
         * Bean_audit of the same package. Code outside must write Bean_wait.Bean_audit to reach
         * this one.
         */
        private String title = "";
        /**
         * businessType reads 0 when unset, the same value as a contract. An unsent type cannot be
         * told from a sent 0.
         */
        private int businessType;
        private int businessStatus;
        private String code = "";
        /**
         * money and saleMoney are primitive doubles here that read 0.0 when unset. The list
         * Bean_audit instead holds money as a nullable Double and saleMoney as text.
         */
        private double money;
        private double saleMoney;
        /**
         * delayDateNum is text; parse it before any arithmetic.
         */
        private String delayDateNum = "";
        private String delayReason = "";
        private String businessDate = "";
        private String inputTime = "";
        private String inputAcc = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(int businessStatus) {
            this.businessStatus = businessStatus;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getSaleMoney() {
            return saleMoney;
        }

        public void setSaleMoney(double saleMoney) {
            this.saleMoney = saleMoney;
        }

        public String getDelayDateNum() {
            return delayDateNum;
        }

        public void setDelayDateNum(String delayDateNum) {
            this.delayDateNum = delayDateNum;
        }

        public String getDelayReason() {
            return delayReason;
        }

        public void setDelayReason(String delayReason) {
            this.delayReason = delayReason;
        }

        public String getBusinessDate() {
            return businessDate;
        }

        public void setBusinessDate(String businessDate) {
            this.businessDate = businessDate;
        }

        public String getInputTime() {
            return inputTime;
        }

        public void setInputTime(String inputTime) {
            this.inputTime = inputTime;
        }

        public String getInputAcc() {
            return inputAcc;
        }

        public void setInputAcc(String inputAcc) {
            this.inputAcc = inputAcc;
        }
    }

    /**
     * A resource waiting to be assigned (market or AI call).
     */
    public static class Bean_res_assign extends Bean_wait {
        private String businessId = "";
        private String mainLinkman = "";
        private String mobilephone = "";
        private String firstOwnerName = "";
        private String channelName = "";
        private String productName = "";
        private String area = "";
        /**
         * disTime is text as received; nothing here parses it.
         */
        private String disTime = "";

        /**
         * isAI is a public field with a setter but no getter, so it is read directly. It starts
         * false, so an item counts as a market resource until setAI(true).
         */
        public boolean isAI;

        public void setAI(boolean AI) {
            isAI = AI;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getMainLinkman() {
            return mainLinkman;
        }

        public void setMainLinkman(String mainLinkman) {
            this.mainLinkman = mainLinkman;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getFirstOwnerName() {
            return firstOwnerName;
        }

        public void setFirstOwnerName(String firstOwnerName) {
            this.firstOwnerName = firstOwnerName;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDisTime() {
            return disTime;
        }

        public void setDisTime(String disTime) {
            this.disTime = disTime;
        }
    }
}
