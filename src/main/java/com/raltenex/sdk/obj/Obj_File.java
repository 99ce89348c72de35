/*
 * Carries one file's metadata (name, id, network address, local path, size, length, add time and a
 * type code) together with display state: selection and load flags and full and thumbnail bitmaps.
 * Every accessor is a plain get or set with no validation or copying, so objects are filled field
 * by field. FQJsonField annotations give alternative key names for the name, id and
 * network-address fields.
 */
package com.raltenex.sdk.obj;

import android.graphics.Bitmap;

import com.raltenex.sdk.json.FQJsonField;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Obj_File implements Serializable{

	/**
	 * The five type codes 0 to 4 are the values meant for file_type, but setFile_type stores any
	 * int without checking the range.
	 */
	public final static int TYPE_IMAGE=0;
	public final static int TYPE_VIDEO=1;
	public final static int TYPE_AUDIO=2;
	public final static int TYPE_DOCUMENT=3;
	public final static int TYPE_OTHER=4;
	private boolean isDel=Boolean.FALSE;
	private Bitmap picbit;
	private Bitmap picthum;
	private boolean issel;
	private boolean isload;
	//文件名
	@FQJsonField(variableNames={"name","filename","fileName"})
	private String filename="";
	/**
	 * This annotation comes before the comment below it and applies to fileid, not filename.
	 */
	@FQJsonField(variableNames={"id","fileid"})
	//文件的id
	private String fileid="";
	//文件发布到网络上地址
	@FQJsonField(variableNames={"url","file_net","fileUrl"})
	private String file_net="";
	private String file_path="";
	/**
	 * fileSize and file_len are stored separately, and nothing here keeps one consistent with the
	 * other.
	 */
	private double fileSize=0;
	private int file_len=0;
	private long addtime=0;
	/**
	 * Defaults to TYPE_IMAGE (0), so an object reads as an image until a type is set.
	 */
	private int file_type=TYPE_IMAGE;
	
	
	
	public boolean isIsload() {
		return isload;
	}
	public void setIsload(boolean isload) {
		this.isload = isload;
	}
	public Bitmap getPicbit() {
		return picbit;
	}
	public void setPicbit(Bitmap picbit) {
		this.picbit = picbit;
	}
	public boolean isIssel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
	public Bitmap getPicthum() {
		return picthum;
	}
	public void setPicthum(Bitmap picthum) {
		this.picthum = picthum;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getFile_net() {
		return file_net;
	}
	public void setFile_net(String file_net) {
		this.file_net = file_net;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public int getFile_len() {
		return file_len;
	}
	public void setFile_len(int file_len) {
		this.file_len = file_len;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public int getFile_type() {
		return file_type;
	}
	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}
	
	public double getFileSize() {
		return fileSize;
	}
	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}
	
	
	
	/**
	 * Includes every field, isDel among them; bitmaps print through their own toString and string
	 * fields are wrapped in single quotes.
	 */
	@Override
	public String toString() {
		return "Obj_File{picbit=" + picbit + ", picthum=" + picthum
				+ ", issel=" + issel + ", isload=" + isload + ", isDel=" + isDel 
				+ ", filename='"
				+ filename + "', fileid='" + fileid + "', file_net='" + file_net
				+ "', file_path='" + file_path + "', fileSize=" + fileSize
				+ ", file_len=" + file_len + ", addtime=" + addtime
				+ ", file_type=" + file_type + "}";
	}
}
