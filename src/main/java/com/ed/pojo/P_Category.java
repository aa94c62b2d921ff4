/*
 * Holds a category's icon, name and id, set once by the constructor and exposed only through
 * getters.
 */
package com.ed.pojo;

public class P_Category {
	String strIcon, strName, strCatId;

	public P_Category(String strIcon, String strName, String strCatId) {
		super();
		this.strIcon = strIcon;
		this.strName = strName;
		this.strCatId = strCatId;
	}

	public String getStrIcon() {
		return strIcon;
	}

	public String getStrName() {
		return strName;
	}

	public String getStrCatId() {
		return strCatId;
	}
}
