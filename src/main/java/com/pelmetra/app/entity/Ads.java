package com.pelmetra.app.entity;

/** A home page ad: its picture and the product it leads to. */
public class Ads {

	private String adPicUrl;
	private String adPrdUrl;

	public String getAdPicUrl() {
		return adPicUrl;
	}

	public void setAdPicUrl(String adPicUrl) {
		this.adPicUrl = adPicUrl;
	}

	public String getAdPrdUrl() {
		return adPrdUrl;
	}

	public void setAdPrdUrl(String adPrdUrl) {
		this.adPrdUrl = adPrdUrl;
	}
}
