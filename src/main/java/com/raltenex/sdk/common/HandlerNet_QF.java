/*
 * Runs one HTTP GET or POST on a background thread and hands the UTF-8 response to an OnComplete
 * listener on the UI thread. The constructor checks connectivity, may show a loading dialog, and
 * starts the task with its varargs: the first picks "get" or "post", the second is the POST body.
 * doInBackground returns a map with keys "url", "action" and "result", or null on any exception.
 * onPostExecute then calls complete with the map, or handlerError for null, and hides the dialog.
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class HandlerNet_QF extends AsyncTask<String, Integer, Map<String, Object>> {
	
	/**
	 * Sent as a "Charset" request header on POST only; the response is decoded as UTF-8 on its own
	 * in getStringByBytes.
	 */
	private final static String CHARSET = "utf-8";
	private static final String CONTENT_TYPE = "application/octet-stream";
	
	private String netUrl;
	/**
	 * Read only when an outcome is delivered, so a listener replaced through setComListener before
	 * the task finishes gets the callback.
	 */
	private OnComplete onCom;
	private Context context;
	private static final String BOUNDARY = UUID.randomUUID().toString();
	
	/**
	 * params[0] must be "get" or "post"; any other action sends nothing and still yields a map
	 * whose "result" is "".
	 */
	public HandlerNet_QF(String serverurl,Context context,String msgStr,OnComplete onCom,String... params) {
		this.netUrl = serverurl;
		this.onCom = onCom;
		this.context = context;
		Utils.println(serverurl);
		
		// When offline, the task is never executed and handlerError fires from the main looper,
		// so a listener set later through setComListener hears about it too.
		if(!Utils.isNetworkConnected(this.context)){
			Toast.makeText(this.context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(HandlerNet_QF.this.onCom!=null) HandlerNet_QF.this.onCom.handlerError();
				}
			});
			return ;
		}
		
		// A null or empty msgStr skips the loading dialog.
		if(!TextUtils.isEmpty(msgStr)){
			Utils.showLoading(this.context, msgStr, false);
		}
		this.execute(params);
	}
	
	public void setComListener(OnComplete onCom){
		this.onCom = onCom;
	}
	
	@Override
	protected Map<String, Object> doInBackground(String... params) {
		
		Map<String, Object> resultMap = new HashMap<String, Object>() ;
		
		HttpURLConnection connection = null ;
		String action = params[0] ;
		
		URL url = null ;
		
		try {
			
			url = new URL(netUrl) ;
			connection = (HttpURLConnection) url.openConnection();
			
			byte[] bytes = null;
			String sRet = "" ;
			
			if( action.equals("get") ){
				
				Utils.println("get请求");
				
				connection.setRequestMethod("GET") ;
				connection.setDoInput(true) ;
				// Both limits are 6*1000 = 6000 ms; a timeout raises an exception, which the catch
				// turns into a null result and so into handlerError.
				connection.setConnectTimeout(6*1000) ;
				connection.setReadTimeout(6*1000) ;
				connection.setUseCaches(false) ;
				
				// Runs before connect(), because getRequestProperties throws IllegalStateException
				// once the connection is connected.
				getRequestHeader(connection);
				
				connection.connect() ;
				InputStream inputStream = connection.getInputStream() ;
				bytes = getBytesByInputStream(inputStream) ;
				getResponseHeader(connection) ;
				
				Utils.println("返回码："+connection.getResponseCode()) ;
				
			} else if( action.equals("post") ){
				
				Utils.println("post请求");
				
				String sendStr = "" ;
				// With no second param the POST still goes out, with an empty body.
				if(params.length>1) sendStr = params[1] ;
				
				connection.setRequestMethod("POST") ;
				connection.setDoOutput(true) ;
				connection.setUseCaches(false) ;
				
				connection.setRequestProperty("Charset", CHARSET);
				connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				connection.setRequestProperty("Content-Type",CONTENT_TYPE) ;
				
				// getOutputStream connects implicitly, so every request property has to be set
				// before this call.
				OutputStream outputStream = connection.getOutputStream() ;
				outputStream.write(sendStr.getBytes());
		        outputStream.flush(); 
		        outputStream.close(); 
				
				// For error status codes getInputStream throws, and that also ends in a null
				// result.
				InputStream inputStream = connection.getInputStream() ;
				bytes = getBytesByInputStream(inputStream) ;
				getResponseHeader(connection) ;
				
				Utils.println("返回码："+connection.getResponseCode()) ;
				
			} else {}
			
			sRet = getStringByBytes(bytes) ;
			
			resultMap.put("url", url.toString()) ;
			resultMap.put("action", action) ;
			resultMap.put("result", sRet) ;
			
		} catch (Exception e) {
			e.printStackTrace();
			
			Utils.println("HandlerNet_QF Exception:"+e.toString());
			Utils.hideLoading();
			
			return null;
		} finally {
			// Runs on every exit from the try; on failure the catch has already hidden the dialog
			// once.
			Utils.hideLoading();
			if(connection != null){
				connection.disconnect();
			}
		}
		
		return resultMap;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		if(this.onCom!=null){
			if(result!=null){
				this.onCom.complete(result);
			} else {
				this.onCom.handlerError();
			}
		}
		Utils.hideLoading();
		this.cancel(true);
	}
	
	/**
	 * 获取HttpURLConnection的请求头信息
	 */
	private String getRequestHeader(HttpURLConnection httpConnection){
		Iterator<String> iterator = httpConnection.getRequestProperties().keySet().iterator() ;
		StringBuilder builder = new StringBuilder() ;
		String key = "" ;
		String value = "" ;
		while (iterator.hasNext()) {
			key = iterator.next() ;
			value = httpConnection.getRequestProperty(key) ;
			builder.append(key).append(":").append(value).append("\n") ;
		}
		return builder.toString() ;
	}
	
	/**
	 * 获取HttpURLConnection的响应头信息
	 */
	private String getResponseHeader(HttpURLConnection httpConnection){
		// Pairs getHeaderFieldKey(i) with getHeaderField(i) for i from 0 to n-1, where n is the
		// number of names in getHeaderFields, giving one "key:value" line each.
		int resCount = httpConnection.getHeaderFields().size() ;
		String resKey = "" , resValue = "" ;
		StringBuilder builder = new StringBuilder() ;
		for ( int i=0 ; i<resCount ; i++) {
			resKey = httpConnection.getHeaderFieldKey(i) ;
			resValue = httpConnection.getHeaderField(i) ;
			builder.append(resKey).append(":").append(resValue).append("\n") ;
		}
		return builder.toString() ;
	}
	
	private String getStringByBytes(byte[] bytes){
		String sRet = "" ;
		// A null body, from an unknown action, and an empty body both yield "".
		if(null == bytes || bytes.length == 0){
			sRet = "" ;
		} else {
			try {
				sRet = new String(bytes, "UTF-8") ;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace() ;
			}
		}
		return sRet ;
	}
	
	/**
	 * Throws a RuntimeException if reading fails partway. The partial data is dropped.
	 */
	private byte[] getBytesByInputStream(InputStream inputStream){
		BufferedInputStream bis = null ;
		ByteArrayOutputStream bos = null ;
		BufferedOutputStream bou = null ;
		int len = -1 ;
		byte[] bytes = null ;
		// Reads at most 8192 (1024*8) bytes per call; a 20,000-byte body takes at least three
		// reads before read returns -1 and the loop stops.
		byte[] in_b = new byte[1024*8] ;
		bis = new BufferedInputStream(inputStream) ;
		bos = new ByteArrayOutputStream() ;
		bou = new BufferedOutputStream(bos) ;
		try {
			while(true){
				len = bis.read(in_b) ;
				if(len>0){
					bou.write(in_b, 0, len) ;
				} else {
					break ;
				}
			}
			bou.flush() ;
			bytes = bos.toByteArray() ;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally{
			try {
				// Closing bou also closes bos, and closing bis closes the connection's input
				// stream.
				bou.close() ;
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bis.close() ;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes ;
	}
	
	/**
	 * complete receives the result map typed as Object. handlerError covers being offline and any
	 * exception in doInBackground, including the RuntimeException from getBytesByInputStream.
	 */
	public static interface OnComplete {
		public void complete(Object obj) ;
		public void handlerError() ;
	}

}
