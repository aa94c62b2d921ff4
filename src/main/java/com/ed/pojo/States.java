/*
 * Holds a contact's name and number with a selection flag. Only the flag can change after
 * construction, through setSelected.
 */
package com.ed.pojo;

/**
 * One phone contact in the invite list.
 */
public class States {
	String name, number;
	boolean selected;

	public States(String name, String number, boolean selected) {
		super();
		this.name = name;
		this.number = number;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
