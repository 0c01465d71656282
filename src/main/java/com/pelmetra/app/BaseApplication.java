package com.pelmetra.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmetra.app.entity.Account;
import com.pelmetra.app.entity.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cart, its count, the logged-in account and the screen that opened the cart.
 */
public class BaseApplication extends Application {

	public List<OrderItem> orderItems = new ArrayList<OrderItem>();
	public int cartCount = 0;
	/** 0 detail, 1 search, 2 goods list; any other value sends the cart's back button home. */
	public int enterCartNum = 4;
	private Account account;

	@Override
	public void onCreate() {
		super.onCreate();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	public int getCartCount() {
		return cartCount;
	}

	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}

	public int getEnterCartNum() {
		return enterCartNum;
	}

	public void setEnterCartNum(int enterCartNum) {
		this.enterCartNum = enterCartNum;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
