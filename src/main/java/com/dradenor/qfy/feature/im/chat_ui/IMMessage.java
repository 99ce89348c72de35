/*
 * Holds one chat message's state for the chat screens: a type code from the constants below
 * decides which group of fields applies (text, sound, image, video or file), next to sender
 * details, a timestamp and UI flags. It is a plain mutable bean with no logic, and each field is
 * read and written only through its getter and setter. The history adapter in this document reads
 * messageTime as seconds. While binding a row, it fills in the contact, nick name, head image and
 * leaving-staff flag, and it picks the row's preview by comparing messageType against these
 * constants.
 */
package com.dradenor.qfy.feature.im.chat_ui;

import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

public class IMMessage {
    /**
     * Type codes stored in messageType, each distinct from 0x01 to 0x0c. The history adapter maps
     * only text, image, sound, video and file to a preview, so a new type needs its own branch
     * there to get a label.
     */
    public static final int MSG_TYPE_TEXT = 0x01;
    public static final int MSG_TYPE_IMAGE = 0x02;
    public static final int MSG_TYPE_SOUND = 0x03;
    public static final int MSG_TYPE_CUSTOM = 0x04;
    public static final int MSG_TYPE_FILE = 0x05;
    public static final int MSG_GROUP_TIPS = 0x06;//群提示消息
    public static final int MSG_FACE = 0x07;//表情消息
    public static final int MSG_LOCATION = 0x08;//位置消息
    public static final int MSG_GROUP_SYSTEM = 0x09;//群系统消息
    public static final int MSG_SNS_TIPS = 0x0a;//关系链变更系统消息
    public static final int MSG_PROFILE_TIPS = 0x0b;//资料变更系统消息
    public static final int MSG_TYPE_VIDEO = 0x0c;//视频消息

    private boolean isSelf;
    private int messageType;
    /**
     * Seconds, not milliseconds: the adapter multiplies it by 1000 before building a Calendar, so
     * a stored 60 is read as 60000 ms. Storing milliseconds here would give dates far in the
     * future.
     */
    private long messageTime;
    /**
     * Null until resolved. The adapter treats null as the signal to search the company contacts by
     * imAccount, and stores the match here so later binds skip the search. When no contact
     * matches, it stays null and the search runs again on the next bind.
     */
    private ContactsBeanResponse contactsBeanResponse;//联系人信息
    /**
     * Key that is compared with each contact's IM account. The adapter calls equals on it without
     * a null check, so it must be set before the message is shown in the history list.
     */
    private String imAccount;
    /**
     * Filled from the matched contact's name or from the remote account lookup. An empty value
     * together with isLeavingStaff makes the adapter start that lookup.
     */
    private String nickName;
    /**
     * Shown as a loaded image when it starts with "http". Any other non-empty value is shown as
     * text in the text avatar, and an empty value leaves both avatar views untouched.
     */
    private String headImg;
    /**
     * Set by the adapter to true whenever no contact in the selected company's list has the same
     * IM account, including when that list is empty.
     */
    private boolean isLeavingStaff;//是否为离职员工
    private String text;
    private String soundPath;
    private long duration;//语音的时长
    private boolean isSoundPlaying;//语音是否正在播放
    /**
     * A local path, unlike the URL fields below it, which hold addresses of the remote copies of
     * the same image.
     */
    private String imagePath;//本地文件地址
    private String thumbImageUrl;//缩略图地址
    private String imageUuid;
    private String largeImageUrl;//大图地址
    private String originalImageUrl;//原图地址
    /**
     * Height divided by width: a picture 300 high and 400 wide gives 0.75, and any display width
     * times this value gives the height that keeps the proportions. A value of 0 means it was
     * never set, since float fields start at 0.
     */
    private float localImageHeightDivideByWidth;//本地图片的长宽比
    /**
     * Same height-over-width ratio as above, but for the thumbnail.
     */
    private float thumbImageHeightDivideByWidth;//缩略图的长宽比
    /**
     * Same ratio for the large image.
     */
    private float largeImageHeightDivideByWidth;//大图的长宽比
    /**
     * Same ratio for the original image.
     */
    private float originalImageHeightDividerByWidth;//原图的长宽比
    private long thumbImageSize;
    private long largeImageSize;
    private long originalImageSize;
    private String videoUuid;
    private String videoUrl;
    private String videoFirstFrameUrl;
    private String videoFirstFramePath;
    /**
     * Height over width of the first video frame: 720 high and 1280 wide gives 0.5625.
     */
    private float videoFirstFrameHeightDividerByWidth;//视频首帧图的长宽比
    /**
     * Local file object, kept apart from fileUrl and fileUuid, which name the remote copy.
     */
    private File localFile;
    private String fileName;
    private long fileSize;
    private String fileUuid;
    private String fileUrl;
    /**
     * Free-form string subtype, separate from the numeric messageType.
     */
    private String appSubMsgType;
    /**
     * The IM SDK message object, kept next to the flattened fields copied from it.
     */
    private TIMMessage timMessage;
    private long msgRandom;
    /**
     * Plain flag with no behaviour here. Whatever reads it decides how a revoked message is shown.
     */
    private boolean isRevoked;
    /**
     * Plain flag. It is set and cleared only by callers, never by this class.
     */
    private boolean isUploading;

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public ContactsBeanResponse getContactsBeanResponse() {
        return contactsBeanResponse;
    }

    public void setContactsBeanResponse(ContactsBeanResponse contactsBeanResponse) {
        this.contactsBeanResponse = contactsBeanResponse;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isLeavingStaff() {
        return isLeavingStaff;
    }

    public void setLeavingStaff(boolean leavingStaff) {
        isLeavingStaff = leavingStaff;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSoundPlaying() {
        return isSoundPlaying;
    }

    public void setSoundPlaying(boolean soundPlaying) {
        isSoundPlaying = soundPlaying;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public float getLocalImageHeightDivideByWidth() {
        return localImageHeightDivideByWidth;
    }

    public void setLocalImageHeightDivideByWidth(float localImageHeightDivideByWidth) {
        this.localImageHeightDivideByWidth = localImageHeightDivideByWidth;
    }

    public float getThumbImageHeightDivideByWidth() {
        return thumbImageHeightDivideByWidth;
    }

    public void setThumbImageHeightDivideByWidth(float thumbImageHeightDivideByWidth) {
        this.thumbImageHeightDivideByWidth = thumbImageHeightDivideByWidth;
    }

    public float getLargeImageHeightDivideByWidth() {
        return largeImageHeightDivideByWidth;
    }

    public void setLargeImageHeightDivideByWidth(float largeImageHeightDivideByWidth) {
        this.largeImageHeightDivideByWidth = largeImageHeightDivideByWidth;
    }

    public float getOriginalImageHeightDividerByWidth() {
        return originalImageHeightDividerByWidth;
    }

    public void setOriginalImageHeightDividerByWidth(float originalImageHeightDividerByWidth) {
        this.originalImageHeightDividerByWidth = originalImageHeightDividerByWidth;
    }

    public long getThumbImageSize() {
        return thumbImageSize;
    }

    public void setThumbImageSize(long thumbImageSize) {
        this.thumbImageSize = thumbImageSize;
    }

    public long getLargeImageSize() {
        return largeImageSize;
    }

    public void setLargeImageSize(long largeImageSize) {
        this.largeImageSize = largeImageSize;
    }

    public long getOriginalImageSize() {
        return originalImageSize;
    }

    public void setOriginalImageSize(long originalImageSize) {
        this.originalImageSize = originalImageSize;
    }

    public String getVideoUuid() {
        return videoUuid;
    }

    public void setVideoUuid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFirstFrameUrl() {
        return videoFirstFrameUrl;
    }

    public String getVideoFirstFramePath() {
        return videoFirstFramePath;
    }

    public void setVideoFirstFramePath(String videoFirstFramePath) {
        this.videoFirstFramePath = videoFirstFramePath;
    }

    public void setVideoFirstFrameUrl(String videoFirstFrameUrl) {
        this.videoFirstFrameUrl = videoFirstFrameUrl;
    }

    public float getVideoFirstFrameHeightDividerByWidth() {
        return videoFirstFrameHeightDividerByWidth;
    }

    public void setVideoFirstFrameHeightDividerByWidth(float videoFirstFrameHeightDividerByWidth) {
        this.videoFirstFrameHeightDividerByWidth = videoFirstFrameHeightDividerByWidth;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAppSubMsgType() {
        return appSubMsgType;
    }

    public void setAppSubMsgType(String appSubMsgType) {
        this.appSubMsgType = appSubMsgType;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public long getMsgRandom() {
        return msgRandom;
    }

    public void setMsgRandom(long msgRandom) {
        this.msgRandom = msgRandom;
    }

    public boolean isRevoked() {
        return isRevoked;
    }

    public void setRevoked(boolean revoked) {
        isRevoked = revoked;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    /**
     * Returns the same value as MSG_TYPE_TEXT, so the two are interchangeable. The adapter's text
     * check uses this method.
     */
    public static int getMsgTypeText() {
        return MSG_TYPE_TEXT;
    }
}
