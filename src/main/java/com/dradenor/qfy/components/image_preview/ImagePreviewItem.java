/*
 * Builds and drives one page of the image preview: inflates the page layout, binds it to an Image
 * in init, and loads the picture in loadImage, which the owning dialog calls when the page becomes
 * current. init also wires two optional actions: swapping in the original-resolution picture, and
 * saving the picture into the DCIM folder after a storage-permission check. Tapping the picture
 * dismisses the parent dialog, so setParent has to run before the page can be tapped.
 */
package com.dradenor.qfy.components.image_preview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.photo_view.PhotoView;
import com.dradenor.qfy.dradenor_library.util.BitmapUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePreviewItem {
    private ViewGroup imagePreviewItemView;
    private Context context;
    private PhotoView iv_image;
    private ProgressBar progressBar;
    private ImageView iv_download;
    private Image image;
    private TextView tv_view_original_image;
    private ImagePreviewComponents parent;
    private File dir;

    public ImagePreviewItem(final Context context) {
        // With a null root the inflated view is returned unattached.
        imagePreviewItemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_image_item, null);
        this.context = context;
        iv_image = (PhotoView) imagePreviewItemView.findViewById(R.id.iv_image);
        iv_image.enable();

        progressBar = (ProgressBar) imagePreviewItemView.findViewById(R.id.progressBar);
        iv_download = (ImageView) imagePreviewItemView.findViewById(R.id.iv_download);
        tv_view_original_image = (TextView) imagePreviewItemView.findViewById(R.id.tv_view_original_image);

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parent stays null until setParent runs; a tap before then throws a
                // NullPointerException.
                parent.dismiss();
            }
        });
    }

    public View getImagePreviewItemView() {
        return imagePreviewItemView;
    }

    public void init(final Image image) {
        this.image = image;

        // The button shows only when the Image allows it and the original is not already shown;
        // once the original loads the flag flips, so a later init on the same Image skips the
        // button.
        if (image.isShowViewOriginalImageBtn() && !image.isDirectlyShowOriginalImage()) {
            tv_view_original_image.setVisibility(View.VISIBLE);
            // The label carries originalImageSize formatted by UiUtils.getFormatSize2.
            tv_view_original_image.setText("查看原图(" + UiUtils.getFormatSize2(image.getOriginalImageSize()) + ")");
            tv_view_original_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The original is first fetched as a bitmap only to learn when it is ready;
                    // the progress bar stays visible until then.
                    Glide.with(context).load(image.getOriginalImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            progressBar.setVisibility(View.GONE);
                            tv_view_original_image.setVisibility(View.GONE);
                            // Loads the same URL again into the PhotoView, then marks the Image so
                            // loadImage picks the original URL from now on.
                            Glide.with(context).load(image.getOriginalImageUrl()).into(iv_image);
                            image.setDirectlyShowOriginalImage(true);
                        }
                    });
                }
            });
        } else {
            tv_view_original_image.setVisibility(View.GONE);
        }

        if (image.isShowDownloadBtn()) {
            iv_download.setVisibility(View.VISIBLE);
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until the view holds a drawable, that is, until loadImage or
                    // the original fetch has put a picture in it.
                    if (null != iv_image.getDrawable()) {
                        // When the check returns false the save is abandoned; nothing in this
                        // method retries after the permission is granted.
                        if (!Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4, "存储权限：将图片存储到手机目录里")) {
                            return;
                        }
                        final File dir = new File(Utils_File.get_DCIM_Path());

                        // Prefers the original URL and falls back to the large one. A local-only
                        // image (absolutePath set, both URLs empty) passes its file path to
                        // Glide.
                        String uri;
                        if (!TextUtils.isEmpty(image.getOriginalImageUrl())) {
                            uri = image.getOriginalImageUrl();
                        } else if (!TextUtils.isEmpty(image.getLargeImageUrl())) {
                            uri = image.getLargeImageUrl();
                        } else {
                            uri = image.getAbsolutePath();
                        }
                        // downloadOnly hands back the file Glide fetched or cached for uri,
                        // holding the source bytes.
                        Glide.with(context).load(uri).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                FileOutputStream fos = null;
                                FileInputStream fileInputStream = null;
                                ByteArrayOutputStream byteArrayOutputStream = null;
                                try {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(System.currentTimeMillis());
                                    // The extension follows the drawable on screen: a GifDrawable
                                    // gives .gif, anything else .png; the bytes are copied
                                    // unchanged, not re-encoded.
                                    if (iv_image.getDrawable() instanceof GifDrawable) {
                                        stringBuilder.append(".gif");
                                    } else {
                                        stringBuilder.append(".png");
                                    }
                                    // The name is the current time in milliseconds plus the
                                    // extension, placed in the DCIM path.
                                    String filePath = dir.getPath() + "/" + stringBuilder.toString();
                                    fos = new FileOutputStream(filePath);

                                    fileInputStream = new FileInputStream(file);
                                    byteArrayOutputStream = new ByteArrayOutputStream();
                                    // The whole file is read into memory in 1024-byte chunks and
                                    // then written with a single call.
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    while ((len = fileInputStream.read(buffer)) != -1) {
                                        byteArrayOutputStream.write(buffer, 0, len);
                                    }
                                    fos.write(byteArrayOutputStream.toByteArray());
                                    fos.flush();
                                    // The broadcast asks the media scanner to index the new file
                                    // so gallery apps list it.
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                    Toast.makeText(context, "图片已保存至" + filePath, Toast.LENGTH_SHORT).show();
                                } catch (FileNotFoundException e) {
                                    // Failures are only printed; the user sees no message.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Each stream is closed on its own, so a failure closing one
                                    // does not skip the others.
                                    if (null != fos) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (null != fileInputStream) {
                                        try {
                                            fileInputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (null != byteArrayOutputStream) {
                                        try {
                                            byteArrayOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            iv_download.setVisibility(View.GONE);
        }
    }

    public void loadImage() {
        // A local path wins over both URLs; the file is decoded through BitmapUtils with the
        // screen width and height as the target size, without Glide.
        if (!TextUtils.isEmpty(image.getAbsolutePath())) {
            iv_image.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(
                    image.getAbsolutePath(),
                    UiUtils.getWidth(context),
                    UiUtils.getHeight(context)));
        } else {
            // The original URL is used only when directlyShowOriginalImage is set and the URL is
            // non-empty; otherwise the large URL. With no path and no usable URL the view keeps
            // whatever it showed.
            if (image.isDirectlyShowOriginalImage() && !TextUtils.isEmpty(image.getOriginalImageUrl())) {
                Glide.with(context).load(image.getOriginalImageUrl()).into(iv_image);
            } else if (!TextUtils.isEmpty(image.getLargeImageUrl())) {
                Glide.with(context).load(image.getLargeImageUrl()).into(iv_image);
            }
        }
    }

    /**
     * @param parent 所要设置的值,父组件
     */
    public void setParent(ImagePreviewComponents parent) {
        this.parent = parent;
    }

}
