package com.dradenor.qfy.bean;

import com.dradenor.qfy.sort.SortObject;

/**
 * A member of an IM group: IM account and system account;
 * name and sort letter come from SortObject.
 */
public class GroupMemberBeanResponse extends SortObject {
    private String memberAccount;
    private String memberSysAccount;

    public String getMemberAccount() {
        return memberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
    }

    public String getMemberSysAccount() {
        return memberSysAccount;
    }

    public void setMemberSysAccount(String memberSysAccount) {
        this.memberSysAccount = memberSysAccount;
    }
}
