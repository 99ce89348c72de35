package com.raltenex.sdk.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a file, or a folder with everything in it, into a zip stream.
 */
public class FQZip {

    /** Adds file under the entry name base; a folder's children go under base/. */
    public static void zip(ZipOutputStream out, String base, File file) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(base + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zip(out, base + "/" + child.getName(), child);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(base));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
