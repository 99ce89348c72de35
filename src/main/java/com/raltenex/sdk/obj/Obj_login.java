/*
 * Holds login input and session settings for one account: name and password, account type, tenant
 * id, time, two URL and key pairs, password-reset time and a flag for a required password change.
 * Each member is a plain getter or setter with no checks.
 */
package com.raltenex.sdk.obj;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Obj_login implements Serializable{
	//登陆名称
	private String account="";
	//密码
	private String passwordStr="";
	/**
	 * A new object starts with account type "1" and tenant "zntx"; the other strings start empty
	 * rather than null.
	 */
	private String accountType="1";
	//租户信息，默认为zntx
	private String comId="zntx";
	/**
	 * time is kept as a String rather than a number, and any text is accepted as given.
	 */
	private String time="";
	private String tfMixUrl="";;
	private String tfMixKey="";;
	private String tfPcUrl="";;
	private String tfPcKey="";;
	//密码重设的时间
	private String pwdUpdTime="";
	//是否需要修改密码
	private boolean isPwdUpd;
	private String qfyEntpAcctId="";
	
	
	public String getQfyEntpAcctId() {
		return qfyEntpAcctId;
	}
	public void setQfyEntpAcctId(String qfyEntpAcctId) {
		this.qfyEntpAcctId = qfyEntpAcctId;
	}
	public String getPwdUpdTime() {
		return pwdUpdTime;
	}
	public void setPwdUpdTime(String pwdUpdTime) {
		this.pwdUpdTime = pwdUpdTime;
	}
	/**
	 * The boolean accessor pair is isPwdUpd and setPwdUpd, so bean-style tools see the property as
	 * pwdUpd; the field defaults to false.
	 */
	public boolean isPwdUpd() {
		return isPwdUpd;
	}
	public void setPwdUpd(boolean isPwdUpd) {
		this.isPwdUpd = isPwdUpd;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPasswordStr() {
		return passwordStr;
	}
	public void setPasswordStr(String passwordStr) {
		this.passwordStr = passwordStr;
	}
	public String getComId() {
		return comId;
	}
	public void setComId(String comId) {
		this.comId = comId;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getTfMixUrl() {
		return tfMixUrl;
	}
	public void setTfMixUrl(String tfMixUrl) {
		this.tfMixUrl = tfMixUrl;
	}
	public String getTfMixKey() {
		return tfMixKey;
	}
	public void setTfMixKey(String tfMixKey) {
		this.tfMixKey = tfMixKey;
	}
	public String getTfPcUrl() {
		return tfPcUrl;
	}
	public void setTfPcUrl(String tfPcUrl) {
		this.tfPcUrl = tfPcUrl;
	}
	public String getTfPcKey() {
		return tfPcKey;
	}
	public void setTfPcKey(String tfPcKey) {
		this.tfPcKey = tfPcKey;
	}
	
	
}
