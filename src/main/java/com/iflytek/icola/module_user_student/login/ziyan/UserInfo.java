/*
 * Serializable holder for a user's identity, contact details, school, region and login state, with
 * plain getters and setters. StudentUserHandler fills only part of it. userExt is a JSONObject,
 * which default serialization cannot write, so the field is transient, writeObject adds its JSON
 * text after the default fields, and readObject reads that text back in the same order and
 * rebuilds it.
 */
package com.iflytek.icola.module_user_student.login.ziyan;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	/**
	 * parseCyLoginResult fills the user fields only when statusCode equals this value.
	 */
	public static final int LOGING_SUCCESS = 1;

	private String mUserId;			//用户ID
	private String mUserName;		//用户账号
	private String mPassword;		//用户密码
	private String mNickName;		//用户昵称
	private String mEmail;			//用户邮箱
	private String mPhoneNum;		//手机号码
	private String userIconUrl;//当慧用户头像
	/**
	 * True for a freshly built object; parseCyLoginResult replaces it with the result of its
	 * enName check.
	 */
	private boolean isStudent=true;		//是否学生
	private String appName;
	/**
	 * Starts at -1, which differs from LOGING_SUCCESS, so an object whose code was never set does
	 * not read as a successful login.
	 */
	private int stateCode = -1;
	/**
	 * Field initializers of a Serializable class do not run during deserialization, so without
	 * readObject this field would come back null rather than an empty object.
	 */
	private transient JSONObject userExt = new JSONObject();
	
	private String question;		//设置密码问题
	private String answer;			//答案
	private String mUserCyId;		//当慧用户ID
	private String deviceId;//设备ID
	private String schoolId;//学校id
	private String schoolName;//学校名称

	private String mProvinceId;
	private String mCityId;
	private String mDistrictId;

	private String mProvinceName;
	private String mCityName;
	private String mDistrictName;



	private boolean loginChanged;
	private int faceDetect;

	public int getFaceDetect() {
		return faceDetect;
	}
	public void setFaceDetect(int faceDetect) {
		this.faceDetect = faceDetect;
	}
	public boolean isLoginChanged() {
		return loginChanged;
	}

	public void setLoginChanged(boolean loginChanged) {
		this.loginChanged = loginChanged;
	}

	public UserInfo() {
	}

	public void setUserId(String id) {
		this.mUserId = id;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public String getNickName() {
		return mNickName;
	}


	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}
	
	/**
	 * Prints only the id and nickname, leaving out the password, phone and email. An unset
	 * nickname prints as "null", for example "id = a1, name = null".
	 */
	public String toString() {
		return String.format("id = %s, name = %s", mUserId, mNickName);
	}

	public String getUserCyId() {
		return mUserCyId;
	}

	public void setUserCyId(String userCyId) {
		this.mUserCyId = userCyId;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.mPhoneNum = phoneNum;
	}

	public boolean isStudent() {
		return isStudent;
	}

	public void setStudent(boolean student) {
		isStudent = student;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public JSONObject getUserExt() {
		return userExt;
	}

	public void setUserExt(JSONObject userExt) {
		this.userExt = userExt;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getProvinceId() {
		return mProvinceId;
	}

	public void setProvinceId(String provinceId) {
		this.mProvinceId = provinceId;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		this.mCityId = cityId;
	}

	public String getDistrictId() {
		return mDistrictId;
	}

	public void setDistrictId(String districtId) {
		this.mDistrictId = districtId;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setProvinceName(String provinceName) {
		this.mProvinceName = provinceName;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		this.mCityName = cityName;
	}

	public String getDistrictName() {
		return mDistrictName;
	}

	public void setDistrictName(String districtName) {
		this.mDistrictName = districtName;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The default fields must be written first, because readObject reads them first and then
		// the extra string; changing the order on one side alone breaks reading.
		out.defaultWriteObject();
		// Writes null when userExt is null, so readObject can restore null instead of an empty
		// object.
		out.writeObject(userExt == null ? null : userExt.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The cast holds because writeObject always writes either a String or null at this point.
		String ext = (String) in.readObject();
		try {
			userExt = ext == null ? null : new JSONObject(ext);
		} catch (JSONException e) {
			// Malformed JSON text becomes InvalidObjectException, an IOException, so it fits the
			// throws clause and surfaces as a deserialization failure.
			throw new InvalidObjectException(e.getMessage());
		}
	}
}
