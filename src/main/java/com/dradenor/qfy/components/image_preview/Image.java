/*
 * Plain mutable holder for one picture in the preview dialog: where to load it from (a local file
 * path, a large URL or an original URL), which buttons its page shows, and the original's byte
 * size for a label. ImagePreviewItem reads these values when it builds and loads a page, and
 * writes directlyShowOriginalImage back once the original has been shown.
 */
package com.dradenor.qfy.components.image_preview;

import android.graphics.Bitmap;

public class Image {
    /**
     * id starts as an empty string but absolutePath starts null; ImagePreviewItem tests the path
     * with TextUtils.isEmpty, so null and empty act alike, and a non-empty path wins over both
     * URLs.
     */
    private String id = "", absolutePath;
    private Bitmap bitmap;
    private String largeImageUrl, originalImageUrl;
    private float heightDivideByWidth;
    /**
     * Both default to false, so the view-original button stays hidden unless
     * showViewOriginalImageBtn is set and the original is not already shown directly.
     */
    private boolean showViewOriginalImageBtn, directlyShowOriginalImage;
    /**
     * Defaults to true, so the download button shows unless it is turned off.
     */
    private boolean showDownloadBtn = true;
    private long originalImageSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public float getHeightDivideByWidth() {
        return heightDivideByWidth;
    }

    public void setHeightDivideByWidth(float heightDivideByWidth) {
        this.heightDivideByWidth = heightDivideByWidth;
    }

    public boolean isShowViewOriginalImageBtn() {
        return showViewOriginalImageBtn;
    }

    public void setShowViewOriginalImageBtn(boolean showViewOriginalImageBtn) {
        this.showViewOriginalImageBtn = showViewOriginalImageBtn;
    }

    public boolean isDirectlyShowOriginalImage() {
        return directlyShowOriginalImage;
    }

    public void setDirectlyShowOriginalImage(boolean directlyShowOriginalImage) {
        this.directlyShowOriginalImage = directlyShowOriginalImage;
    }

    public boolean isShowDownloadBtn() {
        return showDownloadBtn;
    }

    public void setShowDownloadBtn(boolean showDownloadBtn) {
        this.showDownloadBtn = showDownloadBtn;
    }

    public long getOriginalImageSize() {
        return originalImageSize;
    }

    public void setOriginalImageSize(long originalImageSize) {
        this.originalImageSize = originalImageSize;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
