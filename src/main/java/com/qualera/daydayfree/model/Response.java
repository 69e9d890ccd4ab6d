/*
 * Holds one server reply: an update time, an error code, lists of XbInfo items and city
 * activities, promotions, user info and an optional detail. Each constructor fills only some
 * fields, and every other field keeps its initializer. The getters hand back the stored list and
 * object references themselves, so a caller that changes them changes this response.
 */
package com.qualera.daydayfree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Response implements Serializable {

	/**
	 * 服务端返回值
	 */
	private Date maxUpdateTime = null;
	/**
	 * Constructors without an errorCode parameter leave this initial value in place until
	 * setErrorCode is called.
	 */
	private int errorCode = 111111;
	private List<XbInfo> result = new ArrayList<>();
	private List<XbInfo> cityActivity = new ArrayList<>();
	private int cityAcCount = 0;
	/**
	 * Unlike the other lists this one starts as null, so getCityAcTags returns null until
	 * setCityAcTags is called.
	 */
	private List<String> cityAcTags;
	/**
	 * Starts as an empty UserBasicInfo, but the constructors taking userInfo store whatever they
	 * are given, null included.
	 */
	private UserBasicInfo userInfo = new UserBasicInfo();
	private boolean isCollected;

	private List<Promotion> promotions = new ArrayList<>();

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<Promotion> promotions) {
		this.promotions = promotions;
	}

	/**
	 * Stays null unless the five-argument constructor or setDetail supplies it.
	 */
	private DetailDesc detail;

	public Response() {
		super();
	}

	public Response( int errorCode, UserBasicInfo userInfo) {
		super();
		this.errorCode = errorCode;
		this.userInfo = userInfo;
	}

	public Response(UserBasicInfo userInfo) {
		super();
		this.userInfo = userInfo;
	}

	

	/**
	 * cityActivity, cityAcCount, cityAcTags, promotions and isCollected keep their initial values
	 * here.
	 */
	public Response(Date maxUpdateTime, int errorCode, List<XbInfo> result,
			DetailDesc detail,UserBasicInfo userInfo) {
		super();
		this.maxUpdateTime = maxUpdateTime;
		this.errorCode = errorCode;
		this.result = result;
		this.userInfo = userInfo;
		this.detail = detail;
	}

	public Response(Date maxUpdateTime, List<XbInfo> result) {
		super();
		this.maxUpdateTime = maxUpdateTime;
		this.result = result;
	}
	public Response(Date maxUpdateTime, List<XbInfo> result,UserBasicInfo userInfo) {
		super();
		this.maxUpdateTime = maxUpdateTime;
		this.result = result;
		this.userInfo = userInfo;
	}

	public Date getMaxUpdateTime() {
		return maxUpdateTime;
	}

	public void setMaxUpdateTime(Date maxUpdateTime) {
		this.maxUpdateTime = maxUpdateTime;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public List<XbInfo> getResult() {
		return result;
	}

	public void setResult(List<XbInfo> result) {
		this.result = result;
	}

	public UserBasicInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBasicInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public DetailDesc getDetail() {
		return detail;
	}

	public void setDetail(DetailDesc detail) {
		this.detail = detail;
	}

	public List<XbInfo> getCityActivity() {
		return cityActivity;
	}

	public void setCityActivity(List<XbInfo> cityActivity) {
		this.cityActivity = cityActivity;
	}

	public int getCityAcCount() {
		return cityAcCount;
	}

	public void setCityAcCount(int cityAcCount) {
		this.cityAcCount = cityAcCount;
	}

	public List<String> getCityAcTags() {
		return cityAcTags;
	}

	public void setCityAcTags(List<String> cityAcTags) {
		this.cityAcTags = cityAcTags;
	}

	
	
}
