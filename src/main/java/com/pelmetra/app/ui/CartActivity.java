/*
 * Shows the shopping cart held in the application's orderItems list, lets the user change row
 * quantities, clear the cart or remove a row with a collapse animation, and keeps a running total
 * in all_price. initdata points indexList at that list and rebuilds orderInfo. It runs in
 * onCreate, in onResume and whenever the "action.refreshBuyList" broadcast arrives, and the last
 * two follow it with an adapter refresh and updateList. Quantity changes also adjust the
 * application's cartCount. Submitting reads the login phone from preferences and opens either the
 * pay-type screen with orderInfo or the registration screen.
 */
package com.pelmetra.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.adapter.CartListAdapter;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.pay.Arith;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.ui.base.MyListView;
import com.pelmetra.app.utils.AnimCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_share, iv_backmain ,cart_delAll;
	private MyListView shopList;
	private CartListAdapter sla;
	/**
	 * initdata replaces this with the application's orderItems list itself, so a count set through
	 * either reference changes the same item object.
	 */
	public List<OrderItem> indexList = new ArrayList<OrderItem>();
	public double totalPrice = 0; // 总计
	BaseApplication app;
	public TextView cart_submit, all_price;
	private Intent mIntent;
	private Button cart_market,cart_login;
	OrderInfo orderInfo;
	/**
	 * Length in milliseconds of the row collapse run by collapse().
	 */
	static final int ANIMATION_DURATION = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		// initdata must run before findViewById, which hands indexList to the adapter; otherwise
		// the adapter would bind the empty list created at field initialisation.
		this.initdata();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshBuyList");
		// Registered here and unregistered in onDestroy, so DetailActivity's add-to-cart broadcast
		// reloads this screen while it is alive.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		findViewById();
		initView();
		app = (BaseApplication) getApplication();
	}

	/**
	 * 获得当前activity名称
	 * 
	 * @return String
	 */
	private String getRunningActivityName() {
		// toString has the form "package.ClassName@hash", e.g.
		// "com.pelmetra.app.ui.CartActivity@41a2" gives "CartActivity".
		String contextString = this.toString();

		return contextString.substring(contextString.lastIndexOf(".") + 1,
				contextString.indexOf("@"));
	}

	@Override
	protected void findViewById() {
		iv_backmain = (ImageView) findViewById(R.id.cata_ivbackmain);
		cart_delAll = (ImageView) findViewById(R.id.cart_delAll);
		cart_submit = (TextView) findViewById(R.id.product_ordsubmit_ok);
		all_price = (TextView) findViewById(R.id.tv_cart_Allprice);
		// Shows "0.0" until updateList first formats the total with two decimals.
		all_price.setText(totalPrice + "");
		shopList = (MyListView) findViewById(R.id.shopcart_listview);
		sla = new CartListAdapter(this, indexList,
				R.layout.listview_cart_item);
		shopList.setAdapter(sla);
		// The adapter's plus and minus clicks arrive in onClick, which reads the clicked view's
		// Integer tag as the row position.
		sla.setOnAddNum(this);
		sla.setOnSubNum(this);
		shopList.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		cart_submit.setOnClickListener(this);
		cart_delAll.setOnClickListener(this);
		iv_backmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// enterCartNum records which screen opened the cart: 0 maps to the detail screen,
				// 1 to search, 2 to the goods list and any other value to home.
				int returnNum = app.getEnterCartNum();
				Intent intent = new Intent();
				if(returnNum==0){
					intent.setClass(CartActivity.this, DetailActivity.class);
				}else if(returnNum==1){
					intent.setClass(CartActivity.this, SearchActivity.class);
				}else if(returnNum==2){
					intent.setClass(CartActivity.this, GoodListActivity.class);
				}else{
					intent.setClass(CartActivity.this, HomeActivity.class);
				}
				// Set to 4 so that a later entry which doesn't set the value falls through to
				// HomeActivity.
				app.enterCartNum=4;
				AnimCommon.set(R.anim.push_right_out,
						R.anim.push_right_in);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			};
		});
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		switch (v.getId()) {
		case R.id.shopcartlist_item_add:
			// Plus raises the row count by one and the application's cartCount by one, then
			// recomputes the total.
			if (tag != null && tag instanceof Integer) {
				int  position = (Integer) tag;
				int num = indexList.get(position).getCount();
				num=num+1;
				indexList.get(position).setCount(num);
				app =((BaseApplication)this.getApplication());
				app.orderItems.get(position).setCount(num);
						sla.notifyDataSetChanged();
				updateList();
				app.cartCount += 1;
				
			}
			break;
		case R.id.shopcartlist_item_sub:
			if (tag != null && tag instanceof Integer) {
				int  position = (Integer) tag;
				int num = indexList.get(position).getCount();
				// cartCount only drops when the count can really fall: 3 becomes 2 and cartCount
				// loses one, while 1 stays 1 and cartCount is unchanged.
				if(num > 1){
					app.cartCount -= 1;
				}
				num--;
				
				num = num < 1 ? 1 : num;
				indexList.get(position).setCount(num);
				app =((BaseApplication)this.getApplication());
				app.orderItems.get(position).setCount(num);
						sla.notifyDataSetChanged();
				updateList();
			}
			break;
			case R.id.cart_delAll: // 清空购物车
				// Both the screen list and the application list are emptied and cartCount is reset
				// to 0, so the total reads 0.00.
				indexList.clear();
				app.orderItems.clear();
				app.cartCount = 0;
				updateList();
				sla.notifyDataSetChanged();
				break;
			case R.id.product_ordsubmit_ok:
			    SharedPreferences preferences =this.getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
			    String phone=preferences.getString("phone", null);
				// The total is read back from the label, which updateList writes with Locale.US
				// and two decimals so that parseDouble accepts it; "6.80" gives 6.8.
				orderInfo.totalamount=Double.parseDouble(all_price.getText().toString());
				// A stored non-empty phone counts as logged in; without one, the user goes to
				// registration and the order is not passed on.
				if(phone != null && !phone.isEmpty()){
					mIntent=new Intent(CartActivity.this,SelectPayTypeActivity.class);
					mIntent.putExtra("data",orderInfo);
					AnimCommon.set(R.anim.push_left_in,
							R.anim.push_left_out);
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}else{
					mIntent=new Intent(CartActivity.this, RegisterActivity.class);
					AnimCommon.set(R.anim.push_left_in,
							R.anim.push_left_out);
					startActivity(mIntent);
				}
			default:
				break;
		}

	}
	/**
	 * Rebuilds orderInfo from fixed field values on every call. outtradeno joins the current
	 * milliseconds and userid, so 1234567890123 and 13752 give "123456789012313752". The
	 * totalamount set here is replaced by the displayed total on submit.
	 */
	public void initdata(){
		
		BaseApplication app = (BaseApplication) getApplication();
		indexList = app.orderItems;
		orderInfo=new OrderInfo();
		orderInfo.userid=13752;
		orderInfo.areacode=23;
		orderInfo.buildno="10";
		orderInfo.roomno="1001";
		orderInfo.totalamount=Arith.mul(3.4, 2);
		orderInfo.score=100;
		orderInfo.status=2;
		orderInfo.type=11;
		orderInfo.usermemo="3333";
		orderInfo.address="adress";
		orderInfo.productname="居家乐商品";
		orderInfo.outtradeno = System.currentTimeMillis()+""+orderInfo.userid;
	}
	 /**
	  * Collapses the row view. Only once the animation ends does it remove the item at index,
	  * subtract that item's whole count from cartCount, set needInflate on the row's holder and
	  * refresh the list and the total, so index must still be valid when the animation finishes.
	  */
	 public void deleteCell(final View v, final int index) {
	        Animation.AnimationListener al = new Animation.AnimationListener() {
	 
	            @Override
	            public void onAnimationEnd(Animation animation) {
	                CartListAdapter.ViewHolder vh = (CartListAdapter.ViewHolder) v.getTag();
		    		OrderItem item = indexList.get(index);
		    		indexList.remove(index);
		    		int count = item.count;
		    		BaseApplication baseApp =((BaseApplication)getApplication());
		    		baseApp.cartCount -= count;
	                vh.needInflate = true;
	                sla.notifyDataSetChanged();
					updateList();
	            }
	 
	            @Override
	            public void onAnimationRepeat(Animation animation) {
	            }
	 
	            @Override
	            public void onAnimationStart(Animation animation) {
	            }
	        };
	 
	        collapse(v, al);
	    }
	 
	    /**
	     * Shrinks v linearly from its measured height over ANIMATION_DURATION; a 120 px row at
	     * interpolatedTime 0.25 is 90 px high. On the final frame it hides v with GONE instead of
	     * setting the height to 0. willChangeBounds returns true because the layout bounds change
	     * on every frame.
	     */
	    private void collapse(final View v, Animation.AnimationListener al) {
	        final int initialHeight = v.getMeasuredHeight();
	 
	        Animation anim = new Animation() {
	 
	            @Override
	            protected void applyTransformation(float interpolatedTime, Transformation t) {
	                if (interpolatedTime == 1) {
	                    v.setVisibility(View.GONE);
	                } else {
	                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
	                    v.requestLayout();
	                }
	            }
	 
	            @Override
	            public boolean willChangeBounds() {
	                return true;
	            }
	        };
	 
	        if (al != null) {
	            anim.setAnimationListener(al);
	        }
	        anim.setDuration(ANIMATION_DURATION);
	        v.startAnimation(anim);
	    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	}

	/**
	 * Sums the parsed unit price times the count over all rows, so "3.40" × 2 plus "1.50" × 1
	 * gives 8.30. It stores the sum in totalPrice and shows it with two decimals, and an empty
	 * cart shows 0.00. A unit price that isn't a number makes parseDouble throw.
	 */
	public double updateList() {
		double price = 0;
		for (int i = 0; i < indexList.size(); i++) {
			OrderItem item = indexList.get(i);
			double newPrice = Double.parseDouble(item.getGoods()
					.getPrdUnitPrice()) * item.getCount();
			price += newPrice;
		}
		totalPrice = price;
		all_price.setText(String.format(Locale.US, "%.2f", totalPrice));
		return price;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, the order is rebuilt and the rows reloaded from the
		// application's list.
		initdata();
		sla.notifyDataSetChanged();
		updateList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        // Reloads from the application list so that items added on the detail screen appear
	        // here.
	        if(intent.getAction().equals("action.refreshBuyList")){  
	           initdata(); 
			   sla.notifyDataSetChanged();
	           updateList();
	        }  
	    }       
	};  
	
}
