/*
 * Stores one sub-category entry. The icon, name, category id and count are strings, and there is
 * one boolean. The constructor sets them all, and each has a getter and setter.
 */
package com.ed.pojo;

public class P_SubCategory {
	/**
	 * The count is kept as a String, so any numeric use must parse it. isZero is a separate field
	 * and is never computed from strCount.
	 */
	String  strIcon, strName, strCatId , strCount;
	boolean isZero;
	public P_SubCategory(String strIcon, String strName, String strCatId,
			String strCount, boolean isZero) {
		super();
		this.strIcon = strIcon;
		this.strName = strName;
		this.strCatId = strCatId;
		this.strCount = strCount;
		this.isZero = isZero;
	}
	public String getStrCatId() {
		return strCatId;
	}
	public void setStrCatId(String strCatId) {
		this.strCatId = strCatId;
	}
	public String getStrIcon() {
		return strIcon;
	}
	public void setStrIcon(String strIcon) {
		this.strIcon = strIcon;
	}
	public String getStrName() {
		return strName;
	}
	public void setStrName(String strName) {
		this.strName = strName;
	}
	public boolean isZero() {
		return isZero;
	}
	public void setZero(boolean isZero) {
		this.isZero = isZero;
	}
	public String getStrCount() {
		return strCount;
	}
	public void setStrCount(String strCount) {
		this.strCount = strCount;
	}
}
