/*
 * Shows one Goods item passed in the "good" extra, with its prices, unit, address and picture, and
 * a quantity stepper that never goes below 1. Adding to the cart merges the chosen quantity into
 * the application's order list by product id, raises the cart badge and the application's
 * cartCount, plays an icon animation and broadcasts "action.refreshBuyList" for an open
 * CartActivity. Buy now adds one unit and opens the cart with enterCartNum 0, which CartActivity's
 * back button maps to this screen. getHttpBitmap is a standalone image download that runs on the
 * calling thread.
 */
package com.pelmetra.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {

	private ImageView iv_backmain;
	private ImageView baby_detail, detail_cart;
	private ImageButton addBt, subBt;
	private TextView num;
	private AlertDialog dialog;
	private WebView wv;
	private String url;
	private TextView buyBt, buy_now;
	private BaseApplication baseApp;
	private TextView detail_cart_num, goods_scprice, goods_ljjprice,
			goods_unitprice, goods_name, goods_address, goods_unit,
			goods_number,goods_unit2;
	private Goods goods;
	private TextView tv;
	private ImageView mAnimImageView;
	private Animation mAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Intent intent = getIntent();
		// goods must be read before findViewById, which fills every text view from it, and the
		// starting intent must carry the "good" extra.
		goods = (Goods) intent.getExtras().getSerializable("good");
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge from the application's cartCount, so changes made in the cart show
		// on return.
		if (detail_cart_num != null) {
			baseApp = (BaseApplication) this.getApplication();
			detail_cart_num.setText(baseApp.getCartCount() + "");
		}

	}

	@Override
	protected void findViewById() {
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		// Hides the icon again once the cart animation finishes, because the add button makes it
		// visible just before starting the animation.
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimImageView.setVisibility(ImageView.INVISIBLE);
			}
		});
		goods_scprice = (TextView) findViewById(R.id.goods_scprice);
		// Draws the market price struck through and antialiased; setFlags replaces the flags the
		// paint had before.
		goods_scprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		goods_ljjprice = (TextView) findViewById(R.id.goods_ljjprice);
		goods_unitprice = (TextView) findViewById(R.id.goods_unitprice);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_address = (TextView) findViewById(R.id.goods_address);
		goods_unit = (TextView) findViewById(R.id.goods_unit);
		goods_unit2 = (TextView) findViewById(R.id.goods_unit2);
		goods_number = (TextView) findViewById(R.id.goods_number);
		tv = (TextView) findViewById(R.id.textview9);
		iv_backmain = (ImageView) findViewById(R.id.detail_ivbackmain);
		detail_cart = (ImageView) findViewById(R.id.detail_cart);
		baby_detail = (ImageView) findViewById(R.id.detail_baby);
		buyBt = (TextView) findViewById(R.id.put_in);
		buy_now = (TextView) findViewById(R.id.buy_now);
		num = (TextView) findViewById(R.id.detail_num);
		addBt = (ImageButton) findViewById(R.id.detail_add);
		subBt = (ImageButton) findViewById(R.id.detail_sub);
		detail_cart_num = (TextView) findViewById(R.id.detail_cart_num);
		goods_ljjprice.setText(goods.getPrdLJJPrice());
		goods_scprice.setText(goods.getPrdSCPrice()+goods.getPrdUnit());
		goods_unit.setText(goods.getPrdUnit());
		goods_unit2.setText(goods.getPrdUnit());
		goods_name.setText(goods.getPrdName());
		goods_number.setText(goods.getPrdNumber());
		goods_unitprice.setText("￥"+goods.getPrdUnitPrice());
		goods_address.setText(goods.getPrdAddress());
		ImageLoader.getInstance().displayImage(goods.getPrdPicUrl(), baby_detail);
	}

	@Override
	protected void initView() {
		iv_backmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// enterDetailNum records where the detail screen was opened from: 0 maps to home,
				// 1 to the goods list and 2 to search.
				int returnNum = goods.enterDetailNum;
				Intent intent = new Intent();
				if(returnNum==0){
					intent.setClass(DetailActivity.this, HomeActivity.class);
				}else if(returnNum==1){
					intent.setClass(DetailActivity.this, GoodListActivity.class);
				}else if(returnNum==2){
					intent.setClass(DetailActivity.this, SearchActivity.class);
				}
				AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				// finish drops the detail screen from the back stack once the target has been
				// started.
				finish();
			};
		});
		addBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String n = num.getText().toString();
				num.setText(String.valueOf(Integer.parseInt(n) + 1));
			}
		});
		subBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String n = num.getText().toString();
				// The count is clamped at 1, so "1" gives 0 and shows 1 again.
				int nn = Integer.parseInt(n) - 1;
				num.setText(String.valueOf(nn < 1 ? 1 : nn));
			}
		});
		buyBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String count = num.getText().toString();
				// An empty or blank quantity text leaves the cart untouched.
				if(count==null||count.trim().length()<1)
					return;
				creatOrderItem(goods, Integer.parseInt(count));
				 mAnimImageView.setVisibility(ImageView.VISIBLE);
		            mAnimImageView.startAnimation(mAnimation);
		            Intent intent = new Intent();  
		            intent.setAction("action.refreshBuyList");  
		            // CartActivity's receiver reloads its list and its total when this action
		            // arrives.
		            sendBroadcast(intent);  
			}
		});
		buy_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseApplication app =((BaseApplication)getApplication());
				// 0 makes the cart's back button return to DetailActivity.
				app.setEnterCartNum(0);
				int count=1;
				// Buy now always adds exactly one unit and ignores the stepper value.
				creatOrderItem(goods, count);
				Intent intent = new Intent(DetailActivity.this,CartActivity.class);
				 startActivity(intent);
				 overridePendingTransition(
							R.anim.push_left_in,
							R.anim.push_left_out);
			}
		});
		
		detail_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseApplication app =((BaseApplication)getApplication());
				app.setEnterCartNum(0);
				Intent intent = new Intent(DetailActivity.this,CartActivity.class);
				 startActivity(intent);
				 overridePendingTransition(
							R.anim.push_left_in,
							R.anim.push_left_out);
			}
		});
	}

	/**
	 * Merges by product id: ids collects the existing prdIds in list order and indexOf finds the
	 * first match, so an item with count 2 plus acount 3 becomes 5. An unknown id appends the new
	 * item. Afterwards the badge text and the application's cartCount each grow by acount, which
	 * requires the badge to hold an integer.
	 */
	protected void creatOrderItem(Goods goods, int acount) {
		OrderItem item = new OrderItem();
		item.setCount(acount);
		item.setGoods(goods);
		item.setPrdId(goods.getPrdId());
		BaseApplication app =((BaseApplication)getApplication());
		List<OrderItem> existItem = app.getOrderItems();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < existItem.size(); i++) {
			String prdID = existItem.get(i).getPrdId();
			ids.add(prdID);
		}
		if (ids.contains(item.prdId)) {
			int localId = ids.indexOf(item.prdId);
			OrderItem existingItem = app.getOrderItems().get(localId);
			int existCount = existingItem.getCount();
			existCount +=acount;
			existingItem.setCount(existCount);
			app.getOrderItems().set(localId, existingItem);
		} else {
			app.getOrderItems().add(item);
		}
		int tempCount = Integer.parseInt(detail_cart_num.getText().toString());
		tempCount += acount;
		detail_cart_num.setText(tempCount + "");
		baseApp = (BaseApplication) this.getApplication();
		int newCartCount = baseApp.getCartCount() + acount;
		baseApp.setCartCount(newCartCount);
	}

	/**
	 * Downloads and decodes an image on the calling thread, and setConnectTimeout(0) means the
	 * connect never times out. An IOException is printed and null is returned, and decodeStream
	 * also yields null for data it can't decode.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			Log.d(TAG, url);
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
