package com.dradenor.qfy.feature.workbench.hfw_app.bean;

import java.io.Serializable;

/**
 * A file attached to a work order or one of its records: fileType 0 picture, 1 attachment;
 * fileUrl is the OSS address, size in bytes.
 */
public class SimpleFile implements Serializable {
    /**
     * id has a getter only, so it comes from the server and this class never changes it.
     */
    private String id;
    private int fileType;
    private String fileUrl;
    private String fileName;
    /**
     * In bytes and a long. An int would overflow above 2,147,483,647 bytes, about 2 GB.
     */
    private long size;

    public String getId() {
        return id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
