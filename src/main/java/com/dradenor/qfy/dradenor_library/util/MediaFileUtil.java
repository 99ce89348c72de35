package com.dradenor.qfy.dradenor_library.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells pictures and videos apart by the file extension.
 */
public class MediaFileUtil {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "avi", "mov", "wmv", "ts", "flv");

    public static boolean isImageFileType(String path) {
        return IMAGE_TYPES.contains(getExtension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO_TYPES.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot counts. It is lowered in the root locale so that letter
        // case and the device language don't matter. A path with no dot matches neither list.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
