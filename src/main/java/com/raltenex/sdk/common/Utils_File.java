/*
 * Saves bitmaps into shared DCIM folders and tells the media scanner about them, totals and
 * formats the space used by the app's cache and external files, and deletes files by age. Every
 * method is static and keeps no state. getCacheSize calls getFolderSize to walk each directory
 * tree, while deleteFile walks trees through its own recursion. Failures are mostly printed and
 * swallowed, so callers get null, zero or a partial result rather than an exception.
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Utils_File {

	/**
	 * Builds the DCIM/qfy path with a trailing separator and creates its directories when missing,
	 * so callers can append a file name directly.
	 */
	public static String get_DCIM_Path(){
		String DCIM = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
				+File.separator + "qfy"+File.separator;
		File file = new File(DCIM);
		if(!file.exists()) {
			file.mkdirs();
		}
		return DCIM;
	}

	/**
	 * Broadcasts a scan of the file so gallery apps list it once, as it is; any exception is
	 * logged and swallowed.
	 */
	public static void scan_DCIM(Context context,File file){
		try {
			//广播相册刷新
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 保存图片
	 */
	public static String savePic(Bitmap b, Context context){

		// The file is named by the current millisecond count, so two saves in the same millisecond
		// share one path and the second overwrites the first; the bitmap is written with quality
		// 90.
		String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
				+File.separator+"Camera"+File.separator;
		String strFileName = null;
		File appDir = null;
		appDir = new File(storePath, String.valueOf(System.currentTimeMillis())+ ".png");
		strFileName=appDir.toString();
		FileOutputStream fos = null;
		try {
			// getParentFile is the Camera folder; any exception from here through the compress
			// call returns null and sends no broadcast.
			appDir.getParentFile().mkdirs();
			fos = new FileOutputStream(strFileName);
			b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the stream on both success and failure; a close error is
			// only printed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs only when the file was written; a failed write returns null above. The scan adds
		// the written file to the gallery.
		Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri1 = Uri.fromFile(appDir);
		intent1.setData(uri1);
		context.sendBroadcast(intent1);
		return strFileName;
	}

	/**
	 * 保存图片
	 */
	public static String savePictoXC(Bitmap b, Context context){

		// Same steps and result as savePic: a millisecond-named file under DCIM/Camera, null on
		// failure, otherwise a media-scan broadcast and the full path.
		String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
				+File.separator+"Camera"+File.separator;
		String strFileName = null;
		File appDir = null;
		appDir = new File(storePath, String.valueOf(System.currentTimeMillis())+ ".png");
		strFileName=appDir.toString();
		FileOutputStream fos = null;
		try {
			appDir.getParentFile().mkdirs();
			fos = new FileOutputStream(strFileName);
			b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri1 = Uri.fromFile(appDir);
		intent1.setData(uri1);
		context.sendBroadcast(intent1);
		return strFileName;
	}

	/**
	 * 获取缓存大小
	 */
	public static String getCacheSize(Context context) {
		// Sums the bytes in the image_manager_disk_cache folder and in each of the four external
		// app directories that exists; getFolderSize returns 0 for a missing or empty folder.
		double size = 0;
		// 获取到app，缓存文件的大小
		File file = new File(context.getCacheDir()+"/image_manager_disk_cache");
		size += getFolderSize(file);

		// 外部存储中的图片、文档、视频、音乐目录
		File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		File musicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		if (picturesDir != null && picturesDir.exists()) {
			size += getFolderSize(picturesDir);
		}
		if (documentsDir != null && documentsDir.exists()) {
			size += getFolderSize(documentsDir);
		}
		if (moviesDir != null && moviesDir.exists()) {
			size += getFolderSize(moviesDir);
		}
		if (musicDir != null && musicDir.exists()) {
			size += getFolderSize(musicDir);
		}

		// 双位小数，四舍五入
		String formart = "0.00";
		DecimalFormat decimalFormat = new DecimalFormat(formart);

		// Two divisions turn bytes into megabytes. For example, 1,572,864 bytes / 1024 = 1536, and
		// 1536 / 1024 = 1.5, which is formatted as "1.50MB"; no files gives "0.00MB".
		size = size / 1024;
		size = size / 1024;
		String currentSize = decimalFormat.format(size) + "MB";
		return currentSize;

	}

	/*
	 * 遍历文件夹得到文件夹大小
	 */
	public static long getFolderSize(File dir) {
		// 1. 递归算法
		// 2. 循环

		long size = 0;

		// Returns 0 for null, for a path that is not a listable directory (listFiles gives null)
		// and for an empty directory; each subdirectory adds its own recursive total.
		if (dir == null) {
			return 0;
		}
		try {
			File[] listFiles = dir.listFiles();

			if (listFiles == null || listFiles.length == 0) {
				return 0;
			}

			for (File file : listFiles) {
				if (file != null) {// 判断文件是否为空
					if (file.isDirectory()) {
						// 文件夹 递归,返回值就是文件夹的大小
						long folderSize = getFolderSize(file);
						size += folderSize;
					} else {
						size += file.length();
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the walk, and the bytes counted so far are returned.
			e.printStackTrace();
		}

		return size;

	}

	/**
	 * Deletes files whose lastModified is below time, or every file when time is 0, and descends
	 * into subdirectories.
	 */
	public static void deleteFile(File dir,long time) {

		// 1. 递归算法
		// 2. 循环

		if (dir == null) {
			return;
		}
		if(!dir.exists()){
			return;
		}
		if(dir.isFile()){
			long folderSize = dir.lastModified();
			if(folderSize<time||(time==0)) {
				Utils.println("删除文件："+dir.getAbsolutePath());
				dir.delete();
			}
		}else if(dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			// An empty or unlistable directory is removed at once, whatever its age.
			if ((listFiles == null || listFiles.length == 0)) {
				dir.delete();
				return;
			}
			boolean is_dir = false;
			for (File file : listFiles) {
				if (file.isFile()) {
					long folderSize = file.lastModified();
					if (folderSize < time || time == 0) {
						Utils.println("删除文件："+file.getAbsolutePath());
						file.delete();
					}
				} else if (file.isDirectory()) {
					deleteFile(file, time);
					is_dir = true;
				}
			}
			// A directory is removed here only when it had no subdirectories; File.delete fails on
			// a non-empty directory, so one still holding newer files stays. Example: time 0 on a
			// folder with two files deletes both files and then the folder.
			if(!is_dir){
				dir.delete();
			}
		}
	}

}
