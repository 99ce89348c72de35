package com.dradenor.qfy.bean;

import java.io.Serializable;

/**
 * An attachment: a picked local file (absolutePath) or an uploaded one (id, url); type is the
 * file extension.
 */
public class AccessoryFile implements Serializable {
    private String id;
    private String type;
    private String name;
    private long size;
    private String url;
    private String absolutePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
