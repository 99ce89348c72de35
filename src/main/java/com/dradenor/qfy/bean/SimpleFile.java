package com.dradenor.qfy.bean;

/**
 * An uploaded file as sent with and read from logs, check-ins, schedules and announcements.
 * type: 0 image, 1 attachment, 2 voice. attributes is JSON text, e.g. {"duration":5} for a voice.
 */
public class SimpleFile {
    private String id;
    /**
     * Defaults to 0, which reads as an image until it is set.
     */
    private int type;
    private String url;
    private String name;
    private long size;
    private String extension;
    private String attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAttributes() {
        return attributes;
    }

    /**
     * Takes a JSON object (or its text) and keeps its text.
     */
    public void setAttributes(Object attributes) {
        // Any object is turned into text with toString(), so a JSON object is stored as its JSON
        // text and null stays null. Readers always get a String back and parse it themselves.
        this.attributes = attributes == null ? null : attributes.toString();
    }
}
