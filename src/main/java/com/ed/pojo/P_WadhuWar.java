/*
 * Holds one profile listing in a single flat object, together with ad fields and a page value.
 * Every field is a string except one boolean. The fifteen-argument constructor sets all of them at
 * once, and each field then has its own getter and setter; no value is parsed, checked or derived.
 */
package com.ed.pojo;

public class P_WadhuWar {
	/**
	 * Dates, the mobile value and the page number are plain strings, so any formatting or numeric
	 * parsing falls to the caller. The accessors repeat each field name's spelling exactly.
	 */
	String strProfilePk, strProfileName, strEducation, strMob, strDOB,
			strProfilePhoto, strCeatdeyBy, strCrdDate, strUpdateBy,
			strUpdatDate, adSmall, adLarge, pageNo,strAdsType;
	boolean val;
	/**
	 * Each argument goes to its same-named field even though the assignments are not in parameter
	 * order, and strAdsType sits just before the boolean val. Fourteen parameters share the String
	 * type, so arguments passed in the wrong position still compile without warning.
	 */
	public P_WadhuWar(String strProfilePk, String strProfileName,
			String strEducation, String strMob, String strDOB,
			String strProfilePhoto, String strCeatdeyBy, String strCrdDate,
			String strUpdateBy, String strUpdatDate, String adSmall,
			String adLarge, String pageNo,String strAdsType, boolean val) {
		super();
		this.strProfilePk = strProfilePk;
		this.strProfileName = strProfileName;
		this.strEducation = strEducation;
		this.strMob = strMob;
		this.strDOB = strDOB;
		this.strProfilePhoto = strProfilePhoto;
		this.strCeatdeyBy = strCeatdeyBy;
		this.strCrdDate = strCrdDate;
		this.strUpdateBy = strUpdateBy;
		this.strUpdatDate = strUpdatDate;
		this.adSmall = adSmall;
		this.adLarge = adLarge;
		this.pageNo = pageNo;
		this.val = val;
		this.strAdsType=strAdsType;
	}
	public String getStrAdsType() {
		return strAdsType;
	}
	public void setStrAdsType(String strAdsType) {
		this.strAdsType = strAdsType;
	}
	public String getStrProfilePk() {
		return strProfilePk;
	}
	public void setStrProfilePk(String strProfilePk) {
		this.strProfilePk = strProfilePk;
	}
	public String getStrProfileName() {
		return strProfileName;
	}
	public void setStrProfileName(String strProfileName) {
		this.strProfileName = strProfileName;
	}
	public String getStrEducation() {
		return strEducation;
	}
	public void setStrEducation(String strEducation) {
		this.strEducation = strEducation;
	}
	public String getStrMob() {
		return strMob;
	}
	public void setStrMob(String strMob) {
		this.strMob = strMob;
	}
	public String getStrDOB() {
		return strDOB;
	}
	public void setStrDOB(String strDOB) {
		this.strDOB = strDOB;
	}
	public String getStrProfilePhoto() {
		return strProfilePhoto;
	}
	public void setStrProfilePhoto(String strProfilePhoto) {
		this.strProfilePhoto = strProfilePhoto;
	}
	public String getStrCeatdeyBy() {
		return strCeatdeyBy;
	}
	public void setStrCeatdeyBy(String strCeatdeyBy) {
		this.strCeatdeyBy = strCeatdeyBy;
	}
	public String getStrCrdDate() {
		return strCrdDate;
	}
	public void setStrCrdDate(String strCrdDate) {
		this.strCrdDate = strCrdDate;
	}
	public String getStrUpdateBy() {
		return strUpdateBy;
	}
	public void setStrUpdateBy(String strUpdateBy) {
		this.strUpdateBy = strUpdateBy;
	}
	public String getStrUpdatDate() {
		return strUpdatDate;
	}
	public void setStrUpdatDate(String strUpdatDate) {
		this.strUpdatDate = strUpdatDate;
	}
	public String getAdSmall() {
		return adSmall;
	}
	public void setAdSmall(String adSmall) {
		this.adSmall = adSmall;
	}
	public String getAdLarge() {
		return adLarge;
	}
	public void setAdLarge(String adLarge) {
		this.adLarge = adLarge;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * val uses the boolean form of accessor, isVal, while the String fields use the get prefix.
	 */
	public boolean isVal() {
		return val;
	}
	public void setVal(boolean val) {
		this.val = val;
	}
	
	

}
