package com.ed.pojo;

/**
 * One phone contact in the invite list: code is the contact's name, name its number.
 */
public class States {
	String code, name;
	boolean selected;

	public States(String code, String name, boolean selected) {
		super();
		this.code = code;
		this.name = name;
		this.selected = selected;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
