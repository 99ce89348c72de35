/* Stand-in for the Matisse media picker (com.zhihu.matisse), which no registry here serves: written from the calls this app makes. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the pictures the picker shows (the app passes one built on its image library). */
public interface ImageEngine {
    /** Shows a square thumbnail of resize x resize pixels of uri in imageView. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
