package com.dradenor.qfy.dradenor_library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures no larger than they are shown.
 */
public class BitmapUtils {
    /**
     * Decodes the file at a power-of-two sample size so the bitmap is still at least
     * reqWidth x reqHeight; null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the bounds fills outWidth and outHeight without allocating pixels. The
        // second decode below must switch this off again.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // A zero or negative requested size keeps sample size 1, which is a full-size decode.
        if (reqWidth > 0 && reqHeight > 0) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Doubling stops before either side would fall under the request. For example,
            // 4000x3000 with 500x500 gives sample size 4, which decodes to 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
