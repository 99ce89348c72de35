/*
 * Holds device and app environment values: device id, app name, version strings and codes,
 * hardware and phone strings, several server URLs with a key, a map of named values, a signature
 * string and parameters. All members are plain getters and setters. Strings start empty and
 * numbers start at zero, so an unset value reads as "" or 0 rather than null.
 */
package com.raltenex.sdk.obj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class Obj_system implements Serializable{
	
	private String imei="";
	private String app="";
	private String version="";
	private String wx_version="";
	private int wx_version_code=0;
	/**
	 * versioncode and wx_version_code are ints kept apart from the version and wx_version strings,
	 * and no setter derives one from the other.
	 */
	private int versioncode=0;
	private String hardware="";
	private String phone="";
	private String check_p_url="";
	private String check_p_ur_1="";
	private String qfy_server_url="";
	private String qfy_server_key="";
	private String service_url="";
	private String source_service_url="";
	/**
	 * Starts as an empty HashMap, so getNetmap returns a non-null map until setNetmap is given
	 * null.
	 */
	private Map<String, String> netmap=new HashMap<String, String>();
	private String signstr="";
	private String p_par="";
	private String key="";
	

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * source_service_url and service_url are separate fields, and setting one leaves the other as
	 * it was.
	 */
	public String getSource_service_url() {
		return source_service_url;
	}
	public void setSource_service_url(String source_service_url) {
		this.source_service_url = source_service_url;
	}
	public String getService_url() {
		return service_url;
	}
	public void setService_url(String service_url) {
		this.service_url = service_url;
	}
	public String getSignstr() {
		return signstr;
	}
	public void setSignstr(String signstr) {
		this.signstr = signstr;
	}
	public String getP_par() {
		return p_par;
	}
	public void setP_par(String p_par) {
		this.p_par = p_par;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Returns the stored map itself, so a caller's puts and removes change this object's contents
	 * directly.
	 */
	public Map<String, String> getNetmap() {
		return netmap;
	}
	/**
	 * Replaces the reference without copying, so later changes to the passed map show up here.
	 */
	public void setNetmap(Map<String, String> netmap) {
		this.netmap = netmap;
	}
	public String getHardware() {
		return hardware;
	}
	public void setHardware(String hardware) {
		this.hardware = hardware;
	}
	public String getQfy_server_url() {
		return qfy_server_url;
	}
	public void setQfy_server_url(String qfy_server_url) {
		this.qfy_server_url = qfy_server_url;
	}
	public String getQfy_server_key() {
		return qfy_server_key;
	}
	public void setQfy_server_key(String qfy_server_key) {
		this.qfy_server_key = qfy_server_key;
	}
	public String getWx_version() {
		return wx_version;
	}
	public void setWx_version(String wx_version) {
		this.wx_version = wx_version;
	}
	public int getWx_version_code() {
		return wx_version_code;
	}
	public void setWx_version_code(int wx_version_code) {
		this.wx_version_code = wx_version_code;
	}
	public String getCheck_p_url() {
		return check_p_url;
	}
	public void setCheck_p_url(String check_p_url) {
		this.check_p_url = check_p_url;
	}
	public String getCheck_p_ur_1() {
		return check_p_ur_1;
	}
	public void setCheck_p_ur_1(String check_p_ur_1) {
		this.check_p_ur_1 = check_p_ur_1;
	}
	
	
	
}
