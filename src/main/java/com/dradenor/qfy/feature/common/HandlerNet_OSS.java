/*
 * Uploads one file to Alibaba OSS on a background thread and reports the outcome through a
 * listener. The constructor checks the network and the argument count, may show a loading dialog,
 * and then starts the task itself, so the caller only constructs it and sets the listener.
 * doInBackground recompresses images, picks a content type from the file type, renames the
 * download to a timestamp that keeps the extension, and stores 1 or 0 under "result".
 * onPostExecute hides the loading dialog and turns that value into complate or fail.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;
import com.raltenex.sdk.obj.Obj_File;

import java.util.HashMap;
import java.util.Map;

public class HandlerNet_OSS extends AsyncTask<String, Integer, Map<String,Object>> {

	private Context context = null;
	private Obj_File obj = null;
	private OSS oss = null;
	/**
	 * Because execute runs inside the constructor, set this listener right after construction on
	 * the UI thread, which still happens before onPostExecute can run.
	 */
	private Handlerossresult handlerossresult = null;
	
	/**
	 * params[0] is the bucket name and params[1] the object key, the order PutObjectRequest takes
	 * them in. With no network or fewer than two params a toast is shown and the task is never
	 * executed. An empty aTips skips the loading dialog.
	 */
	public HandlerNet_OSS(OSS oss,Obj_File obj_file,Context context2, String aTips, String... params) {
		this.obj = obj_file;
		this.oss = oss;
		this.context = context2;
		boolean isnetconnected = Utils.isNetworkConnected(this.context);
		if(!isnetconnected){
			Toast.makeText(this.context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
			
			if(this.handlerossresult != null){
				this.handlerossresult.fail();
			}
			
			return;
		}
		if(params.length < 2){
			Toast.makeText(this.context, "参数错误!", Toast.LENGTH_SHORT).show();
			 return;
		}
		if (aTips.length() > 0) {
			Utils.showLoading(this.context, aTips, false);
		}
		// AsyncTask.execute must be called on the UI thread, so this constructor must be as well.
		this.execute(params);
	}
	
	 public void setcomlistener(Handlerossresult handlerossresult2){
		 this.handlerossresult = handlerossresult2;
	 }
	 
	 /**
	  * complate is called when the put succeeds and fail when it throws or the result is missing.
	  */
	 public  interface Handlerossresult{
	    	public void complate();
	    	public void fail();
	    	public void progress(long currentSize, long totalSize);
	    }

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Map<String, Object> doInBackground(String... aParams) {
		Map<String,Object> result = new HashMap<String, Object>();
		 
		 // Type 0 is treated as an image: it is decoded, recompressed, and the compressed file's
		 // path replaces the original. If decoding returns null, the original path is uploaded
		 // unchanged.
		 if(obj.getFile_type() == 0){
			 Utils.println("-----------压缩前-" + obj.getFile_path());
			 Bitmap abitmap = Utils_Image.getDiskBitmap_nosale(obj.getFile_path());
			 if(abitmap != null){
				 if(abitmap != null){
					 obj.setFile_path(Utils_Image.YasuoImg(abitmap));
				 }
				 Utils.println("-----------压缩后------" + obj.getFile_path());
			 }
		 }else if(obj.getFile_type() == 1){
			 
		 }
		
		Utils.println("-----------上传的------" + obj.getFile_path());
		
		PutObjectRequest put = new PutObjectRequest(aParams[0], aParams[1], obj.getFile_path());
		ObjectMetadata metadata = new ObjectMetadata();
		// Type 0 gives image/pjpeg; type 2 gives ogg/spx for ".spx" paths and audio/mpeg
		// otherwise; every other type gives application/octet-stream.
		if(obj.getFile_type() == 0){
			metadata.setContentType("image/pjpeg");
		}else if(obj.getFile_type() == 2){
			if(obj.getFile_path().endsWith(".spx")){
				 metadata.setContentType("ogg/spx");
			}else{
				metadata.setContentType("audio/mpeg");
			}
		}else{
			metadata.setContentType("application/octet-stream");
		}
		
		String all_file_mame = obj.getFilename();
		int length = all_file_mame.length();
		// For "photo.jpg", last_addr is 5 and the name becomes "<current millis>.jpg". Names with
		// no dot, or whose only dot is the first character (".env" gives 0), keep their original
		// text.
		int last_addr = all_file_mame.lastIndexOf(".");
		String last_name = all_file_mame;
		if(last_addr > 0){
			// 以时间戳替换原文件名，保留扩展名
			last_name = System.currentTimeMillis() + "." + all_file_mame.substring(last_addr + 1);
		}
		
		metadata.setContentDisposition("attachment;filename=" + last_name);  
		Utils.println("上传：attachment;filename=" + obj.getFilename());
		
		 put.setMetadata(metadata);
		try {
			// putObject is synchronous and blocks this worker thread until the upload ends. Client
			// and service exceptions both record result 0.
			PutObjectResult putObjectResult = oss.putObject(put);
			String res = putObjectResult.getServerCallbackReturnBody();
			Utils.println(res + "<-------->" + putObjectResult.getStatusCode());
			result.put("result", 1);
		} catch (ClientException e) {
			e.printStackTrace();
			result.put("result", 0);
		} catch (ServiceException e) {
			result.put("result", 0);
		}
		
		
		return result;
	}

	/**
	 * Returns true only when the whole string is ASCII letters and dots; the star also makes an
	 * empty string match.
	 */
	public static boolean isEnglish(String charaString){

	      return charaString.matches("^[a-zA-Z.]*");

	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		Utils.hideLoading();
		if(this.handlerossresult != null){
			if(result != null){
				int status = 0;
				// Integer.hashCode returns the wrapped value, so a stored 1 counts as success and
				// 0 as failure.
				if(result.get("result").hashCode() == 1){
					status = 1;
				}
					
				if(status == 1){
					this.handlerossresult.complate();
				}else{
					this.handlerossresult.fail();
				}
			}else{
				this.handlerossresult.fail();
			}
		}
		this.cancel(true);
	}

}
