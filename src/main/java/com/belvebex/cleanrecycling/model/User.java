/*
 * Keeps the user's profile and settings in memory and mirrors part of them in the private
 * "UserInfo" shared preferences. The constructor loads the stored keys once; afterwards each
 * persisting setter updates its field and commits that single key through the one editor created
 * at construction, so memory and storage stay in step for those keys. Setters for sex, push id,
 * creation time, alarm, vibration and the update flag touch memory only, so those values are lost
 * when a new User is built.
 */
package com.belvebex.cleanrecycling.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belvebex.cleanrecycling.global.MyApplication;

public class User {
	private String phoneNo = "";
	private String userId = "";
	private boolean isLogin = false;
	private String userName= "";
	private String pushUserId ="";
	/**
	 * Public, so it can be changed directly without setSex; it defaults to "M" and is never
	 * stored.
	 */
	public String sex = "M";
	private String photoUrl = "";	
	
	private String integral = "";
	private String consumerHotline = "";
	private String servicePeriod = "";
	
	private String createTime = "";
	
	private boolean isAlarm = false;
	private boolean isVibration = false;	
	private boolean isFirstRun = false;
	
	
	private String updateTime = "";
	
	/**
	 * Created once from the preferences and shared by every persisting setter and clearLogin;
	 * setEditor swaps it, redirecting all later writes.
	 */
	private SharedPreferences.Editor editor;
	
	public User(Application application) {
		try {
			SharedPreferences pref = application.getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE);
			editor = pref.edit();
			// Exactly the ten keys written by setters are read back; absent keys fall back to the
			// defaults given here, and for integral, consumerHotline and servicePeriod these
			// differ from the field initializers.
			isLogin = pref.getBoolean("isLogin",false) ;
			isFirstRun = pref.getBoolean("isFirstRun", false);
			userId = pref.getString("userId","") ;
			phoneNo = pref.getString("phoneNo", "");
			photoUrl = pref.getString("photoUrl","");
			userName = pref.getString("userName", "");
			updateTime = pref.getString("updateTime", "");
			integral = pref.getString("integral", "0");
			consumerHotline = pref.getString("consumerHotline","0000-00000000");
			servicePeriod = pref.getString("servicePeriod", "8:30-19:00");		
		} catch (Exception e) {
		};
	}

	/**
	 * Removes only userName, isLogin and updateTime. userId, phoneNo, photoUrl, integral and the
	 * other keys stay stored, and the in-memory updateTime keeps its value. It then calls
	 * clearFixKey() on MyApplication's preferences object.
	 */
	public void clearLogin()
	{		
		userName = "";
		isLogin = false;
		editor.remove("userName");
		editor.remove("isLogin");
		editor.remove("updateTime");
		// commit writes the three removals together, synchronously, before the application-wide
		// clearFixKey runs.
		editor.commit();
		
	    MyApplication.getInstance().getPreferences().clearFixKey();
	}
	
	public String getConsumerHotline() {
		return consumerHotline;
	}
	public String getCreateTime() {
		return createTime;
	}
	public Editor getEditor() {
		return editor;
	}
	public String getIntegral() {
		return integral;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public String getPushUserId() {
		return pushUserId;
	}
	public String getServicePeriod() {
		return servicePeriod;
	}
	public String getSex() {
		return sex;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public boolean isAlarm() {
		return isAlarm;
	}
	public boolean isFirstRun() {
		return isFirstRun;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public boolean isUpdate() {
		return update;
	}
	public boolean isVibration() {
		return isVibration;
	}
	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}
	public void setConsumerHotline(String consumerHotline) {
		this.consumerHotline = consumerHotline;
		// Each persisting setter commits on its own, so setting several fields costs one
		// synchronous write per field.
		editor.putString("consumerHotline", consumerHotline);
		editor.commit();
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setEditor(Editor editor) {
		this.editor = editor;
	}
	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
		editor.putBoolean("isFirstRun", isFirstRun);
		editor.commit();
	}
	public void setIntegral(String integral) {
		this.integral = integral;
		editor.putString("integral", integral);
		editor.commit();
	}
	/**
	 * Persists the flag the constructor reads back, so a login survives restarts until clearLogin
	 * or setLogin(false).
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
		editor.putBoolean("isLogin",isLogin);
		editor.commit();
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
		editor.putString("phoneNo", phoneNo);
		editor.commit();
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		editor.putString("photoUrl", photoUrl);
		editor.commit();
	}
	public void setPushUserId(String pushUserId) {
		this.pushUserId = pushUserId;
	}
	public void setServicePeriod(String servicePeriod) {
		this.servicePeriod = servicePeriod;
		editor.putString("servicePeriod", servicePeriod);
		editor.commit();
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * Only flips the in-memory flag read by isUpdate; a new User always starts with false.
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
		editor.putString("updateTime", updateTime);
		editor.commit();
	}
	public void setUserId(String userId) {
		this.userId = userId;
		editor.putString("userId", userId);
		editor.commit();
	}
	public void setUserName(String userName) {
		this.userName = userName;
		editor.putString("userName", userName);
		editor.commit();
	}
	public void setVibration(boolean isVibration) {
		this.isVibration = isVibration;
	}


	
	/**
	 * Declared after the methods but initialized like the other fields, before the constructor
	 * body runs.
	 */
	private boolean update = false;




	
}
