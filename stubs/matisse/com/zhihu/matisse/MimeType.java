/* Stand-in for the Matisse media picker (com.zhihu.matisse), which no registry here serves: written from the calls this app makes. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The kinds of media the picker can offer. */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp"),
    MPEG("video/mpeg"), MP4("video/mp4"), QUICKTIME("video/quicktime"), THREEGPP("video/3gpp"),
    MKV("video/x-matroska"), WEBM("video/webm"), AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /** Images and videos. */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** Whether a MIME type is one of the given kinds. */
    public static boolean contains(Set<MimeType> types, String mime) {
        for (MimeType t : types) {
            if (t.mimeTypeName.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
}
