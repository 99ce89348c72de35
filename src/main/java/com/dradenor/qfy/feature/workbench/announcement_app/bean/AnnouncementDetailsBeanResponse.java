package com.dradenor.qfy.feature.workbench.announcement_app.bean;

import com.dradenor.qfy.bean.SimpleFile;

import java.util.List;

/**
 * 公告（详情返回对象）
 */
public class AnnouncementDetailsBeanResponse extends AnnouncementBeanResponse
{
    private List<SimpleFile> images;
    private List<SimpleFile> files;

    public List<SimpleFile> getImageList()
    {
        return images;
    }

    public void setImageList(List<SimpleFile> imageList)
    {
        this.images = imageList;
    }

    public List<SimpleFile> getAccessoryList()
    {
        return files;
    }

    public void setAccessoryList(List<SimpleFile> accessoryList)
    {
        this.files = accessoryList;
    }
}
