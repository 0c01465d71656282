package com.pelmetra.app.entity;

/** One cart line: a product and how many of it. */
public class OrderItem {

	public int count;
	public String prdId;
	private Goods goods;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPrdId() {
		return prdId;
	}

	public void setPrdId(String prdId) {
		this.prdId = prdId;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}
}
