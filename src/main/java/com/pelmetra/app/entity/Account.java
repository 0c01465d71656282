package com.pelmetra.app.entity;

/** A shop account; an aid above 0 is one the server knows. */
public class Account {

	public int aid;
	public String accName;
	public String accPhone;
	public String accAddress;
	public String accPassword;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}
}
