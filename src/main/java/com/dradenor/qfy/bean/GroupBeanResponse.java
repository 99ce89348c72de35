/*
 * Describes one chat group by its id, owner account and a numeric group kind, and extends
 * SortObject.
 */
package com.dradenor.qfy.bean;

import com.dradenor.qfy.sort.SortObject;

public class GroupBeanResponse extends SortObject {
    private String id;
    private String ownerAccount;
    /**
     * qfyGroupType defaults to 0, which matches none of COMPANY_GROUP, DEPT_GROUP or NORMAL_GROUP
     * until setQfyGroupType is called.
     */
    private int qfyGroupType;
    public static final int COMPANY_GROUP = 1;
    public static final int DEPT_GROUP = 2;
    public static final int NORMAL_GROUP = 3;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public int getQfyGroupType() {
        return qfyGroupType;
    }

    public void setQfyGroupType(int qfyGroupType) {
        this.qfyGroupType = qfyGroupType;
    }

    /**
     * Only the three fields declared here are printed; nothing inherited from SortObject appears.
     */
    @Override
    public String toString() {
        return "GroupBeanResponse{" +
                "id='" + id + '\'' +
                ", ownerAccount='" + ownerAccount + '\'' +
                ", qfyGroupType=" + qfyGroupType +
                '}';
    }
}
