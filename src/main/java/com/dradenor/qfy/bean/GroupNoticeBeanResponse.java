package com.dradenor.qfy.bean;

/**
 * The notice of an IM group and who released it.
 */
public class GroupNoticeBeanResponse {
    private String noticeContent;
    private String releaserAccount;
    private String releaserName;

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getReleaserAccount() {
        return releaserAccount;
    }

    public void setReleaserAccount(String releaserAccount) {
        this.releaserAccount = releaserAccount;
    }

    public String getReleaserName() {
        return releaserName;
    }

    public void setReleaserName(String releaserName) {
        this.releaserName = releaserName;
    }
}
