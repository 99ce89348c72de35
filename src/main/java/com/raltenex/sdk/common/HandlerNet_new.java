/*
 * Sends a GET, or a POST whose fields come from a string map encoded as multipart/form-data, on a
 * background thread and returns the UTF-8 body to an OnComPlate listener. The request kind and the
 * fields are fixed in the constructor, and execute() passes no arguments, so doInBackground reads
 * only instance fields. The result map holds "url", "action" and "result"; any exception yields
 * null, which onPostExecute turns into handlererror after hiding the loading dialog. The
 * constructor takes no listener, so one must be attached through setcomlistener.
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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

public class HandlerNet_new extends AsyncTask<String, Integer, Map<String, Object>> {
	
	private String net_url = "" ;
	/**
	 * Must be exactly "get" or "post"; the comparison is case-sensitive.
	 */
	private String sendtype = "" ;
	private Context context;
	/**
	 * Field name to value pairs for the POST body, ignored for GET; the constructor replaces this
	 * map with its argument, which may be null.
	 */
	private Map<String, String> param = new HashMap<String, String>();
	
	public static interface OnComPlate {
		public void complate(Object obj) ;
		public void handlererror() ;
	}
	
	private OnComPlate oncom = null ;
	
	/**
	 * Generated once per class load, so every request in the process shares one boundary, and the
	 * Content-Type header and the parts agree on it.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data";
	
	public HandlerNet_new(String serverurl,Context context,String msgStr,String type,Map<String, String> p) {
		this.net_url = serverurl ;
		this.sendtype = type ;
		this.param = p ;
		this.context = context;
		Utils.println(serverurl) ;
		
		// oncom is always null at this point, since only setcomlistener assigns it. So being
		// offline reports the error from the main looper, after the caller has set its listener.
		if(!Utils.isNetworkConnected(this.context)){
			Toast.makeText(this.context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(oncom!=null) oncom.handlererror();
				}
			});
			return ;
		}
		
		// msgStr must not be null, since length() is called on it; an empty string skips the
		// dialog.
		if(msgStr.length()>0){
			Utils.showLoading(this.context, msgStr, false);
		}
		
		// Passes no arguments, so the params of doInBackground is empty and unused.
		execute() ;
	}
	
	public void setcomlistener(OnComPlate ls){
		this.oncom = ls ;
	}
	
	@Override
	protected Map<String, Object> doInBackground(String... params) {
		
		Map<String, Object> resultmap = new HashMap<String, Object>() ;
		
		URL url = null ;
		HttpURLConnection urlConnection = null ;
		
		String response = "" ;
		byte[] bytes = null ;
		
		try {
			
			if( sendtype.equals("get") ){//get请求
				
				url = new URL(net_url);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET") ;
				urlConnection.setDoInput(true) ;
				urlConnection.setUseCaches(false) ;
				
				getReqeustHeader(urlConnection) ;
				
				urlConnection.connect() ;
				InputStream inputStream = urlConnection.getInputStream() ;
				bytes = getBytesByInputStream(inputStream) ;
				getResponseHeader(urlConnection) ;
				
			} else if( sendtype.equals("post") ){//post请求
				
				Utils.println("---------------post---------------");
				
				url = new URL(net_url);
				urlConnection = (HttpURLConnection) url.openConnection();
				// The Content-Type header carries the boundary that delimits the parts.
				urlConnection.setRequestMethod("POST") ;
				urlConnection.setDoOutput(true) ;
				urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY) ;
				
				OutputStream outputStream = urlConnection.getOutputStream() ;
				
				// A null or empty map writes no parts and no closing delimiter, leaving an empty
				// POST body.
				if( param!=null && param.size()>0 ){
					
					 Iterator<String> iter = param.keySet().iterator() ;
					 String key = "";
					 String value = "" ;
					 while(iter.hasNext()){  
		                StringBuffer sb = new StringBuffer();
						key = iter.next() ;
						value = param.get(key) ;
						// Each field is written as --BOUNDARY, a disposition line, a blank line,
						// then the value. A closing "--BOUNDARY--" line follows the last field.
						sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
						// For key "id" and value "7" this yields the boundary line, then
						// Content-Disposition: form-data; name="id", an empty line, and 7, each
						// ended by CRLF.
						sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END).append(LINE_END);
						sb.append(value).append(LINE_END);
						// Each part is written as soon as it is built, so fields go out in the
						// map's iteration order.
						outputStream.write(sb.toString().getBytes());
					 }
					 outputStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
				}
				
				outputStream.flush();
				outputStream.close();
				
				// For error status codes getInputStream throws, which ends in a null result and
				// handlererror.
				InputStream inputStream = urlConnection.getInputStream() ;
				bytes = getBytesByInputStream(inputStream) ;
				getResponseHeader(urlConnection) ;
				Utils.println("-------------------res="+urlConnection.getResponseCode()) ;
				
			} else {}
			
		} catch( Exception e ){
			e.printStackTrace();
			// The dialog is hidden here on failure; on success onPostExecute hides it.
			Utils.hideLoading();
			// The null return fires handlererror from onPostExecute.
			return null;
		}finally {
			// Runs on both paths; the body is already fully read into bytes, so decoding after
			// disconnect works.
			if(null != urlConnection){
				urlConnection.disconnect();
			}
		}
		
		response = getStringByBytes(bytes) ;
		Utils.println("response===============" + response);
		
		resultmap.put("url", url.toString()) ;
		resultmap.put("action", sendtype) ;
		resultmap.put("result", response) ;
		
		return resultmap;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		// Hidden before the callback, whether or not a listener is set.
		Utils.hideLoading();
		if(this.oncom!=null){
			if(result!=null){
				this.oncom.complate(result);
			} else {
				this.oncom.handlererror();
			}
		}
	}
	
	private String getReqeustHeader(HttpURLConnection urlConnection){
		// Must run before connect(), because getRequestProperties throws IllegalStateException
		// once the connection is connected; the GET branch calls it first.
		Iterator<String> iterator = urlConnection.getRequestProperties().keySet().iterator() ;
		StringBuilder builder = new StringBuilder() ;
		String key = "" ;
		String value = "" ;
		while (iterator.hasNext()) {
			key = iterator.next() ;
			value = urlConnection.getRequestProperty(key) ;
			builder.append(key).append(":").append(value).append("\n") ;
		}
		return builder.toString() ;
	}
	
	private String getResponseHeader(HttpURLConnection urlConnection){
		// Pairs getHeaderFieldKey(i) with getHeaderField(i) for i from 0 to n-1, where n is the
		// number of names in getHeaderFields.
		int resCount = urlConnection.getHeaderFields().size() ;
		String resKey = "" , resValue = "" ;
		StringBuilder builder = new StringBuilder() ;
		for ( int i=0 ; i<resCount ; i++) {
			resKey = urlConnection.getHeaderFieldKey(i) ;
			resValue = urlConnection.getHeaderField(i) ;
			builder.append(resKey).append(":").append(resValue).append("\n") ;
		}
		return builder.toString() ;
	}
	
	private String getStringByBytes(byte[] bytes){
		String str = "" ;
		try {
			// Decodes the whole body as UTF-8 with no empty check; an empty array gives "".
			str = new String(bytes,"UTF-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str ;
	}
	
	private byte[] getBytesByInputStream(InputStream inputStream){
		BufferedInputStream bis = null ;
		ByteArrayOutputStream bos = null ;
		BufferedOutputStream bou = null ;
		int len = -1 ;
		byte[] bytes = null ;
		// Reads at most 8192 (1024*8) bytes per call; a 20,000-byte body needs at least three
		// reads before read returns -1.
		byte[] in_b = new byte[1024*8] ;
		bis = new BufferedInputStream(inputStream) ;
		bos = new ByteArrayOutputStream() ;
		bou = new BufferedOutputStream(bos) ;
		try {
			while(true){
				len = bis.read(in_b) ;
				if(len>0){
					bou.write(in_b,0,len) ;
				} else {
					break ;
				}
			}
			bou.flush() ;
			bytes = bos.toByteArray() ;
		} catch (IOException e) {
			e.printStackTrace();
			// doInBackground's catch (Exception) catches this, so a failed read also ends in
			// handlererror.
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

}
