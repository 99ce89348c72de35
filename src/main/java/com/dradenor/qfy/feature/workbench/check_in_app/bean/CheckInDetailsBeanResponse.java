/*
 * Response bean for a check-in's details: it adds a picture list and a voice record list, both of
 * SimpleFile, to the fields it inherits from CheckInBeanResponse.
 */
package com.dradenor.qfy.feature.workbench.check_in_app.bean;

import com.raltenex.sdk.json.FQJsonField;
import com.dradenor.qfy.bean.SimpleFile;

import java.util.List;

/**
 * 描述：打卡细节的Response
 */
public class CheckInDetailsBeanResponse extends CheckInBeanResponse {
    /**
     * Each annotation lists two JSON names for its field, one of which equals the field name.
     */
    @FQJsonField(variableNames = {"imgs", "imageList"})
    private List<SimpleFile> imageList; // 图片
    @FQJsonField(variableNames = {"voiceRecord", "voiceRecordList"})
    private List<SimpleFile> voiceRecordList;   // 录音列表

    public List<SimpleFile> getImageList() {
        return imageList;
    }

    public void setImageList(List<SimpleFile> imageList) {
        this.imageList = imageList;
    }

    public List<SimpleFile> getVoiceRecordList() {
        return voiceRecordList;
    }

    public void setVoiceRecordList(List<SimpleFile> voiceRecordList) {
        this.voiceRecordList = voiceRecordList;
    }
}
