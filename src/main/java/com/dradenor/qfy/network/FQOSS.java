/*
 * Uploads local files to Alibaba OSS on background threads and hands the outcome back through a
 * Handler to a Callback. The constructor stores the context and callback and may show a progress
 * dialog. Each upload method builds object keys under a date folder, puts the files one by one,
 * and posts a result map to the handler. The handler passes that map to the callback and then
 * dismisses the dialog. The Handler is created with the constructing thread's Looper, so create
 * instances on a thread that has one, normally the main thread.
 */
package com.dradenor.qfy.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.raltenex.sdk.common.FQZip;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipOutputStream;

public class FQOSS {

    private Context context;
    private Callback callback;
    private ProgressDialog mProgressDialog;

    /**
     * The dialog is created and shown only when notice is non-empty and, because it cannot be
     * cancelled, stays up until the handler dismisses it; with an empty notice no dialog exists
     * and the handler skips dismissal.
     */
    public FQOSS(Context context, String notice,Callback callback) {
        this.context = context;
        this.callback = callback;
        if (!TextUtils.isEmpty(notice)) {
            if (this.mProgressDialog == null) {
                this.mProgressDialog = new ProgressDialog(context);
                this.mProgressDialog.setCancelable(false);
                this.mProgressDialog.setMessage(notice);
                this.mProgressDialog.show();
            } else {
                this.mProgressDialog.setMessage(notice);
            }
        }

    }

    /**
     * Uploads to the commonSet bucket through oss_source. resourceUrls holds every key followed by
     * a comma, e.g. "yyyyMMdd/a.jpg,yyyyMMdd/b.png," with a trailing comma. An empty list or any
     * failed put yields "". fileType is only copied into the map.
     */
    public void execute(final List<String> uploadFilePaths,int fileType) {
        new Thread() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder().append("");
                for (int i = 0; i < uploadFilePaths.size(); i++) {
                    File file = new File(uploadFilePaths.get(i));
                    String filename = file.getName();

                    // Commas are stripped from the file name because the comma separates keys in
                    // resourceUrls. The date is read again for each file, so a batch that runs
                    // past midnight can span two folders.
                    String objectKey = Utils.getCurrentTime("yyyyMMdd") + "/" + filename.replaceAll(",","");
                    sb.append(objectKey);
                    sb.append(",");
                    PutObjectRequest put = new PutObjectRequest(FQUtils.commonSet.getRecBucket(), objectKey, uploadFilePaths.get(i));

                    ObjectMetadata metadata = new ObjectMetadata();

                    // filename* with UTF-8 and Uri.encode percent-encodes the key, so non-ASCII
                    // names survive in the header and downloads save as an attachment.
                    metadata.setContentDisposition("attachment; filename*=UTF-8''" + Uri.encode(objectKey));

                    put.setMetadata(metadata);

                    try {
                        FQUtils.oss_source.putObject(put);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        // Clearing the builder makes the empty string the failure signal; the loop
                        // stops at the first failed put.
                        sb.setLength(0);
                        break;
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        sb.setLength(0);
                        break;
                    }

                }
                Map<String, Object> obj = new HashMap<>();
                obj.put("fileType", fileType);
                obj.put("resourceUrls", sb.toString());
                Message message = Message.obtain();
                message.obj = obj;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Keys use the file id, while the user-visible filename goes only into Content-Disposition.
     * osspath has no trailing comma and becomes "" if any put fails.
     */
    public void execute(final List<Obj_File> listfile) {
        new Thread() {
            @Override
            public void run() {
                String osspath = "";
                for (int i = 0; i < listfile.size(); i++) {
                    Obj_File file = listfile.get(i);
                    String objectKey = Utils.getCurrentTime("yyyyMMdd") + "/" + file.getFileid();
                    PutObjectRequest put = new PutObjectRequest(FQUtils.commonSet.getRecBucket(), objectKey, listfile.get(i).getFile_path());

                    ObjectMetadata metadata = new ObjectMetadata();

                    metadata.setContentDisposition("attachment; filename*=UTF-8''" + Uri.encode(file.getFilename()));

                    put.setMetadata(metadata);

                    // The key is appended before the put, which is why failure must reset osspath.
                    // For example, two files give "yyyyMMdd/id1,yyyyMMdd/id2".
                    if (osspath.isEmpty())
                        osspath = objectKey;
                    else
                        osspath = osspath + "," + objectKey;

                    try {
                        FQUtils.oss_source.putObject(put);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        osspath = "";
                        break;
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        osspath = "";
                        break;
                    }

                }
                Map<String, Object> obj = new HashMap<>();
                obj.put("osspath", osspath);
                Message message = Message.obtain();
                message.obj = obj;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Same flow as execute(List<Obj_File>) but with the commonSet_qfsz bucket and the
     * oss_source_qfsz client. The result key is again osspath.
     */
    public void execute_qfsz(final List<Obj_File> listfile) {
        new Thread() {
            @Override
            public void run() {
                String osspath = "";
                for (int i = 0; i < listfile.size(); i++) {
                    Obj_File file = listfile.get(i);
                    String objectKey = Utils.getCurrentTime("yyyyMMdd") + "/" + file.getFileid();
                    PutObjectRequest put = new PutObjectRequest(FQUtils.commonSet_qfsz.getRecBucket(), objectKey, listfile.get(i).getFile_path());

                    ObjectMetadata metadata = new ObjectMetadata();

                    metadata.setContentDisposition("attachment; filename*=UTF-8''" + Uri.encode(file.getFilename()));

                    put.setMetadata(metadata);

                    if (osspath.isEmpty())
                        osspath = objectKey;
                    else
                        osspath = osspath + "," + objectKey;

                    try {
                        FQUtils.oss_source_qfsz.putObject(put);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        osspath = "";
                        break;
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        osspath = "";
                        break;
                    }

                }
                Map<String, Object> obj = new HashMap<>();
                obj.put("osspath", osspath);
                Message message = Message.obtain();
                message.obj = obj;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Values callers may pass as fileType to execute(List<String>, int); this class only copies
     * the value through to the result map.
     */
    public static final int IMAGE = 0;
    public static final int ACCESSORY = 1;
    public static final int VOICE = 2;

    /**
     * Runs on the Looper of the thread that built this object, so callback.complete runs there,
     * before the dialog is dismissed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> obj = (Map<String, Object>)msg.obj;
            callback.complete(obj);

            // When the context is a finishing or destroyed Activity, dismissal is skipped and
            // mProgressDialog keeps its reference.
            if (context != null && mProgressDialog != null && mProgressDialog.isShowing()) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (act == null || act.isDestroyed() || act.isFinishing()) return;
                }
                mProgressDialog.dismiss();
                mProgressDialog = null;

            }
        }
    };

    /**
     * Zips uploadFilePath beside itself and uploads the zip under ossFilePath with the given
     * client and bucket. When ossFilePath is "log.zip", the base name is "log"; otherwise it is a
     * yyyyMMddHHmmss timestamp. The result map holds resourceUrl.
     */
    public void executeForLog(OSS ossClient, String uploadFilePath, String ossFilePath, String bucket) {
        new Thread() {
            @Override
            public void run() {

                String ossFileName;
                if (ossFilePath.equals("log.zip")) {
                    ossFileName = "log";
                } else {
                    ossFileName = Utils.getCurrentTime("yyyyMMddHHmmss");
                }
                String zipPath = uploadFilePath;
                // The zip is written to the parent of uploadFilePath. For example, "/x/logs" with
                // ossFilePath "log.zip" gives "/x/log.zip".
                String zipFile = new File(new File(zipPath).getParent() + "/" + ossFileName + ".zip").toString();
                try {
                    File zip = new File(zipFile);
                    // Any earlier zip of the same name is deleted so the new archive does not mix
                    // with stale content.
                    if (zip.exists())
                        zip.delete();
                    zip.createNewFile();

                    CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
                    ZipOutputStream zos = new ZipOutputStream(cos);

                    FQZip.zip(zos, ossFileName, new File(zipPath));
                    zos.flush();
                    zos.close();
                } catch (Exception e) {
                }

                ObjectMetadata metadata = new ObjectMetadata();
                if (ossFilePath.equals("log.zip")) {
                    // With the fixed key, the download name is "log.zip"; otherwise it is the
                    // timestamp without a ".zip" extension.
                    metadata.setContentDisposition("attachment; filename=" + "\"" + ossFilePath + "\"");
                } else {
                    metadata.setContentDisposition("attachment; filename=" + "\"" + ossFileName + "\"");
                }
                PutObjectRequest put = new PutObjectRequest(bucket, ossFilePath, zipFile);

                put.setMetadata(metadata);

                // resourceUrl is the object key itself, not a full URL, and becomes "" if the put
                // fails.
                String resourceUrl = ossFilePath;
                try {
                    ossClient.putObject(put);
                } catch (ClientException | ServiceException e) {
                    e.printStackTrace();
                    resourceUrl = "";
                }

                Map<String, Object> obj = new HashMap<>();
                obj.put("resourceUrl", resourceUrl);
                Message message = Message.obtain();
                message.obj = obj;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * complete receives a map whose keys depend on the method used: fileType and resourceUrls,
     * osspath, or resourceUrl.
     */
    public interface Callback{
        void complete(Map<String, Object> obj);
    }

}
