/*
 * Opens a full-screen camera that hands back a photo, or a video with a PNG of its first frame, to
 * the activity that started it. The capture mode and a sub-path come from the launching intent.
 * Two sibling directories are derived from that sub-path: one for still images and one for videos.
 * Both must resolve inside the app's own path, or the screen closes at once. CameraView callbacks
 * then write the PNG, put the file paths in the result intent and finish; a quit also finishes,
 * and errors only show a toast.
 */
package com.dradenor.dradenor_library.components.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lib.common.core.Ids;
import lib.common.core.Layouts;
import lib.common.core.components.camera.listener.CameraListener;
import lib.common.core.components.camera.listener.ErrorListener;
import lib.common.core.util.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShootActivity extends AppCompatActivity {
    public CameraView cameraView;
    /**
     * Appended straight after "/acme" in both output paths, so it should start with a separator; a
     * null extra becomes the literal text "null" in the path.
     */
    public String pathTag;
    /**
     * 1 limits the camera to photos and 2 to video; any other value, including the default 0 when
     * the extra is absent, keeps CameraView's own features and tip.
     */
    public int shootType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before setContentView, so the layout is inflated into a window that
        // already hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(Layouts.activity_shoot);
        initViews();
    }

    /**
     * Runs once from onCreate and must finish before any capture, because the listeners below
     * close over imageDir and videoDir.
     */
    public final void initViews() {
        cameraView = findViewById(Ids.cameraView);
        Intent intent = getIntent();
        pathTag = intent.getStringExtra("pathTag");
        shootType = intent.getIntExtra("shootType", 0);
        if (shootType == 1) {
            // 只拍照
            cameraView.setFeatures(257);
            cameraView.setTip("轻触拍照");
        } else if (shootType == 2) {
            // 只录像
            cameraView.setFeatures(258);
            cameraView.setTip("长按录像");
        }

        // Example: an app path of /x and a pathTag of "/work" give /x/acme/work/image here and
        // /x/acme/work/video below.
        File imageDir = new File(FileHelper.getInstance().getAppPath(this) + "/acme" + pathTag + "/image");
        File videoDir = new File(FileHelper.getInstance().getAppPath(this) + "/acme" + pathTag + "/video");
        File appDir = new File(FileHelper.getInstance().getAppPath(this));
        // A pathTag such as "/../../y" would canonicalise outside the app path; the activity then
        // closes without calling setResult, so the caller gets RESULT_CANCELED.
        if (!isWithin(appDir, imageDir) || !isWithin(appDir, videoDir)) {
            finish();
            return;
        }
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // The video directory is emptied on every launch.
        FileHelper.getInstance().clearDirectory(videoDir);
        // The directory must already exist and be empty before CameraView is told to record into
        // it.
        cameraView.setSaveVideoPath(videoDir.getPath());

        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                // The image directory is created lazily on the first photo, unlike the video
                // directory, which is prepared up front.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                FileOutputStream outputStream = null;
                // Naming by millisecond timestamp keeps each photo distinct from earlier ones in
                // the same directory.
                String pngName = System.currentTimeMillis() + ".png";
                String pngPath = imageDir.getPath() + "/" + pngName;
                try {
                    outputStream = new FileOutputStream(pngPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", pngPath);
                    // setResult and finish run only after compress and flush return; if the stream
                    // cannot be opened or written, the exception is printed and the camera stays
                    // open.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onRecorded(String videoPath, Bitmap bitmap) {
                // The first-frame PNG goes into videoDir, which the next launch of this activity
                // empties, so both returned paths stay valid only until then.
                String pngName = System.currentTimeMillis() + "_firstFrame.png";
                String pngPath = videoDir.getPath() + "/" + pngName;

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(pngPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", pngPath);
                    // The recording's own path is taken from the videoPath argument, since
                    // this PNG now sits beside the video in the same directory.
                    intent.putExtra("videoPath", videoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onQuit() {
                // Finishing without setResult reports RESULT_CANCELED to the caller.
                finish();
            }
        });
        cameraView.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {
                // Only a toast is shown; the activity stays open and sets no result.
                Toast.makeText(ShootActivity.this, "请检查相机权限、存储权限是否开启", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAudioPermissionDenied() {
                Toast.makeText(ShootActivity.this, "没有启用录音权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. Appending the
     * separator stops a sibling such as /data/app2 from passing as being inside /data/app. If
     * canonicalisation throws, the target counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
