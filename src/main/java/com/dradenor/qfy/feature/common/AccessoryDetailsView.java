/*
 * Shows one attachment, passed as the first page argument, with its type icon, name and formatted
 * size, plus one action button that either downloads or opens the file. The button's tag,
 * "download" or "open", holds the state. Init sets it by checking whether id.type already exists
 * in the app's external Downloads directory, and a completed download switches it to "open".
 * Opening picks a route by the extension string: an in-app image preview, the video preview
 * activity, or a system viewer intent through the file provider.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.components.video_preview.VideoPreviewComponents;
import com.dradenor.qfy.dradenor_library.util.SystemUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附件详情view
 */
public class AccessoryDetailsView extends BaseView {

  private ImageView iv_icon;
  private TextView tv_name;
  private TextView tv_size;
  private TextView tv_action;
  /**
   * Assigned in init from args[0] and read later by the click handler and open().
   */
  private AccessoryFile accessoryFile;

  @Override
  public void init(Context context, View view, Obj_page_view obj_page_view) {
    super.init(context, view, obj_page_view);
    iv_icon = view.findViewById(R.id.iv_icon);
    tv_name = view.findViewById(R.id.tv_name);
    tv_size = view.findViewById(R.id.tv_size);
    tv_action = view.findViewById(R.id.tv_action);
    tv_action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag, not the visible text, decides the action, so the in-progress message does not
        // change it. Until a download completes the tag stays "download", so a tap in that time
        // calls download again.
        if ("download".equals(tv_action.getTag())) {
          download(accessoryFile.getId(), accessoryFile.getType(), accessoryFile.getUrl());
        } else if ("open".equals(tv_action.getTag())) {
          open();
        }
      }
    });
    // The first page argument must be an AccessoryFile, otherwise this cast throws.
    accessoryFile = (AccessoryFile) obj_page_view.getArgs()[0];
    iv_icon.setImageResource(
      FQUtils.getAccessoryTypeIconResId(accessoryFile.getType(), true));
    tv_name.setText(accessoryFile.getName());
    tv_size.setText(UiUtils.getFormatSize2(accessoryFile.getSize()));

    // The local name is id plus "." plus type; for example, id "a1" and type "pdf" give
    // ".../Download/a1.pdf". download() passes this same name to DownFiles and open() rebuilds it.
    File file = new File(
      context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"
        + accessoryFile.getId() + "." + accessoryFile.getType());
    if (file.exists()) {
      tv_action.setText(context.getString(R.string.open));
      tv_action.setTag("open");
    } else {
      tv_action.setText(context.getString(R.string.download));
      tv_action.setTag("download");
    }
  }

  /**
   * 下载附件
   */
  private void download(String accessId, String accessType, String url) {
    // The download goes ahead only when this storage-permission check returns true. Otherwise
    // nothing more happens until the next tap.
    boolean b = Utils.HandlerPermissionTop(context,
      new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
      4, "存储权限：将附件存储到手机目录里");
    if (!b) {
      return;
    }
    // Only the text changes here; the tag is left as "download".
    tv_action.setText("正在下载中...");
    DownFiles df = new DownFiles(url, context, new DownFiles.OnListener() {
      @Override
      public void onstart(Map<String, List<String>> head, String cookname) {

      }

      @Override
      public void onprogress(int totaldbyte, int progress) {

      }

      @Override
      public void oncomplate(String path) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
          public void run() {
            tv_action.setText(context.getString(R.string.open));
            tv_action.setTag("open");
          }
        });

      }

      @Override
      public void onerror() {

      }
    });
    String localFile = accessId + "." + accessType;
    df.startdownload(localFile);

  }

  /**
   * 打开附件
   */
  private void open() {
    File file = new File(
      context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"
        + accessoryFile.getId() + "." + accessoryFile.getType());
    // The match is case-sensitive. Only the listed spellings go to the image preview; "JPEG" or
    // "heic", for example, fall to the default branch.
    switch (accessoryFile.getType()) {
      case "jpg":
      case "JPG":
      case "png":
      case "PNG":
      case "gif":
      case "GIF":
      case "bmp":
      case "jpeg":
      case "HEIC":
        Image image = new Image();
        image.setAbsolutePath(file.getAbsolutePath());
        image.setShowViewOriginalImageBtn(false);
        image.setShowDownloadBtn(false);
        List<Image> imageList = new ArrayList<>();
        imageList.add(image);
        ImagePreviewComponents imagePreviewComponents =
          new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
        imagePreviewComponents.init(imageList, 0);
        imagePreviewComponents.show();
        break;
      case "mp4":
      case "mp3":
        String linkPath = file.getAbsolutePath();
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(linkPath);
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration metadata is in milliseconds; integer division gives whole seconds, so
        // "65432" becomes 65. Both mp4 and mp3 go to the video preview.
        int videoDuration = Integer.parseInt(duration) / 1000;
        ((BaseActivity) context).launchActivity(VideoPreviewComponents.class,
          new Pair("link", linkPath), new Pair("duration", videoDuration),
          new Pair("pathTag", "/qifengyun/video"),
          new Pair("hideDownloadBtn", true));
        break;
      default:
        // Any other type opens through a system intent built from the type and file, using the
        // authority packageName + ".fileProvider".
        context.startActivity(
          SystemUtils.getOpenIntent(accessoryFile.getType(), file, context,
            context.getPackageName() + ".fileProvider"));
    }
  }
}
