/*
 * Carries one news item as eight strings plus a read flag. A single constructor call fills every
 * field, and getters and setters expose each one with no checks or conversion. It implements
 * Serializable, and every field is a String or a boolean, so a whole instance can be written and
 * restored through Java object serialization.
 */
package com.ed.pojo;

import java.io.Serializable;

public class P_News implements Serializable {
	String strNewsId, strNewsName, strNewsDesc, strNewsImage, strNewsUploadDate, strNewsLarge, strNewsVideo,strNewsType;
	boolean mIsRead;

	/**
	 * Each argument is stored in its same-named field, and the read flag comes last. A null is
	 * stored as given.
	 */
	public P_News(String strNewsId, String strNewsName, String strNewsDesc,
			String strNewsImage, String strNewsUploadDate,
			String strNewsLarge,String strNewsVideo, String strNewsType,boolean mIsRead) {
		super();
		this.strNewsId = strNewsId;
		this.strNewsName = strNewsName;
		this.strNewsDesc = strNewsDesc;
		this.strNewsImage = strNewsImage;
		this.strNewsUploadDate = strNewsUploadDate;
		this.strNewsLarge = strNewsLarge;
		this.mIsRead = mIsRead;
		this.strNewsVideo=strNewsVideo;
		this.strNewsType=strNewsType;
	}

	/**
	 * The accessor name is built from the field name mIsRead, which gives ismIsRead rather than
	 * isRead.
	 */
	public boolean ismIsRead() {
		return mIsRead;
	}

	public void setmIsRead(boolean mIsRead) {
		this.mIsRead = mIsRead;
	}
	
	public String getStrNewsId() {
		return strNewsId;
	}

	public void setStrNewsId(String strNewsId) {
		this.strNewsId = strNewsId;
	}

	public String getStrNewsName() {
		return strNewsName;
	}

	public void setStrNewsName(String strNewsName) {
		this.strNewsName = strNewsName;
	}

	public String getStrNewsDesc() {
		return strNewsDesc;
	}

	public void setStrNewsDesc(String strNewsDesc) {
		this.strNewsDesc = strNewsDesc;
	}

	public String getStrNewsImage() {
		return strNewsImage;
	}

	public void setStrNewsImage(String strNewsImage) {
		this.strNewsImage = strNewsImage;
	}

	public String getStrNewsUploadDate() {
		return strNewsUploadDate;
	}

	public void setStrNewsUploadDate(String strNewsUploadDate) {
		this.strNewsUploadDate = strNewsUploadDate;
	}

	public String getStrNewsLarge() {
		return strNewsLarge;
	}

	public void setStrNewsLarge(String strNewsLarge) {
		this.strNewsLarge = strNewsLarge;
	}

	public String getStrNewsVideo() {
		return strNewsVideo;
	}

	public void setStrNewsVideo(String strNewsVideo) {
		this.strNewsVideo = strNewsVideo;
	}

	public String getStrNewsType() {
		return strNewsType;
	}

	public void setStrNewsType(String strNewsType) {
		this.strNewsType = strNewsType;
	}


}
