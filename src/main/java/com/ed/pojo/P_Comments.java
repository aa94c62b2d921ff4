/*
 * Holds one comment record as three strings and an int flag. The constructor sets all four
 * together, and plain getters and setters read or replace them; nothing is checked or derived.
 */
package com.ed.pojo;

public class P_Comments {
	/**
	 * These fields have package access, so other classes in com.ed.pojo can read them directly
	 * without the getters.
	 */
	String strCmntsTxt, strCmntsDate, strCmntName;
	int mBol;
	public P_Comments(String strCmntsTxt, String strCmntsDate, String strCmntName,int mBol) {
		super();
		this.strCmntsTxt = strCmntsTxt;
		this.strCmntsDate = strCmntsDate;
		this.strCmntName = strCmntName;
		this.mBol=mBol;
		
	}
	public int getmBol() {
		return mBol;
	}
	public void setmBol(int mBol) {
		this.mBol = mBol;
	}
	public String getStrCmntsTxt() {
		return strCmntsTxt;
	}
	public void setStrCmntsTxt(String strCmntsTxt) {
		this.strCmntsTxt = strCmntsTxt;
	}
	public String getStrCmntsDate() {
		return strCmntsDate;
	}
	public void setStrCmntsDate(String strCmntsDate) {
		this.strCmntsDate = strCmntsDate;
	}
	public String getStrCmntName() {
		return strCmntName;
	}
	public void setStrCmntName(String strCmntName) {
		this.strCmntName = strCmntName;
	}
	
}
