/*
 * Holds one product as the server sends it. Every field is text, including the prices and counts.
 * Goods is Serializable so whole products can travel in Intent extras and inside
 * OrderInfo.goodItems. enterDetailNum is the only field not filled from server data; screens set
 * it to record where the product page should return to.
 */
package com.pelmetra.app.entity;

import java.io.Serializable;

/** A product of the shop; prices are numbers as text. */
public class Goods implements Serializable {

	/**
	 * Fixed so that a Goods serialised into an Intent reads back under the same class version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * PaserUtils requires prdId, prdName and prdUnitPrice when reading a goods list. The other
	 * fields are read as optional, so they may hold nothing useful when the server leaves them
	 * out.
	 */
	private String prdId;
	private String prdName;
	private String prdUnit;
	private String prdUnitPrice;
	private String prdPicUrl;
	private String prdLJJPrice;
	private String prdSCPrice;
	private String prdNumber;
	private String prdAddress;
	private String prdCount;
	/** 0 home, 1 goods list, 2 search: where the product page returns to. */
	public int enterDetailNum;

	public String getPrdId() {
		return prdId;
	}

	public void setPrdId(String prdId) {
		this.prdId = prdId;
	}

	public String getPrdName() {
		return prdName;
	}

	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	public String getPrdUnit() {
		return prdUnit;
	}

	public void setPrdUnit(String prdUnit) {
		this.prdUnit = prdUnit;
	}

	/**
	 * This is the text the adapters show after ￥. Any arithmetic on it needs it parsed to a number
	 * first, as for Arith.mul.
	 */
	public String getPrdUnitPrice() {
		return prdUnitPrice;
	}

	public void setPrdUnitPrice(String prdUnitPrice) {
		this.prdUnitPrice = prdUnitPrice;
	}

	public String getPrdPicUrl() {
		return prdPicUrl;
	}

	public void setPrdPicUrl(String prdPicUrl) {
		this.prdPicUrl = prdPicUrl;
	}

	public String getPrdLJJPrice() {
		return prdLJJPrice;
	}

	public void setPrdLJJPrice(String prdLJJPrice) {
		this.prdLJJPrice = prdLJJPrice;
	}

	public String getPrdSCPrice() {
		return prdSCPrice;
	}

	public void setPrdSCPrice(String prdSCPrice) {
		this.prdSCPrice = prdSCPrice;
	}

	public String getPrdNumber() {
		return prdNumber;
	}

	public void setPrdNumber(String prdNumber) {
		this.prdNumber = prdNumber;
	}

	public String getPrdAddress() {
		return prdAddress;
	}

	public void setPrdAddress(String prdAddress) {
		this.prdAddress = prdAddress;
	}

	public String getPrdCount() {
		return prdCount;
	}

	public void setPrdCount(String prdCount) {
		this.prdCount = prdCount;
	}

	/**
	 * The field is public as well, so this setter is not the only way it changes.
	 */
	public void setEnterDetailNum(int enterDetailNum) {
		this.enterDetailNum = enterDetailNum;
	}
}
