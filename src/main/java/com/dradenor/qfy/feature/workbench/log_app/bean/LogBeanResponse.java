package com.dradenor.qfy.feature.workbench.log_app.bean;

import com.dradenor.qfy.bean.SimpleFile;

import java.util.List;

/**
 * 日志列表、日志详情返回的一条日志
 */
public class LogBeanResponse {
    /**
     * Reference fields stay null and ints 0 until set. The three file lists and favourUserList may
     * be null, so callers check before iterating.
     */
    private String id;
    private String userName;
    private String commitTime;
    private int type;
    private int device;
    private String summary;
    private String plan;
    private String content;
    private String needHelp;
    private List<SimpleFile> imageList;
    private List<SimpleFile> accessoryList;
    private List<SimpleFile> voiceRecordList;
    /**
     * An int flag rather than a boolean. Its codes are whatever the caller sets; nothing here
     * checks them.
     */
    private int isLike;
    /**
     * favourNum and commentNum are stored as given. Nothing here keeps favourNum equal to the size
     * of favourUserList.
     */
    private int favourNum;
    private int commentNum;
    private List<FavourUser> favourUserList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNeedHelp() {
        return needHelp;
    }

    public void setNeedHelp(String needHelp) {
        this.needHelp = needHelp;
    }

    public List<SimpleFile> getImageList() {
        return imageList;
    }

    /**
     * The setters store the caller's list reference as is, so later changes to that list show
     * through the getters.
     */
    public void setImageList(List<SimpleFile> imageList) {
        this.imageList = imageList;
    }

    public List<SimpleFile> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<SimpleFile> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public List<SimpleFile> getVoiceRecordList() {
        return voiceRecordList;
    }

    public void setVoiceRecordList(List<SimpleFile> voiceRecordList) {
        this.voiceRecordList = voiceRecordList;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(int favourNum) {
        this.favourNum = favourNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<FavourUser> getFavourUserList() {
        return favourUserList;
    }

    public void setFavourUserList(List<FavourUser> favourUserList) {
        this.favourUserList = favourUserList;
    }

    /**
     * 点赞用户
     */
    public static class FavourUser {
        /**
         * All three stay null until set.
         */
        private String id;
        private String userName;
        private String faceUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

    }
}
