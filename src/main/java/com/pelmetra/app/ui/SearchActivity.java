/*
 * Product search screen with an add-to-cart path. The search button trims the query and, when it
 * is non-empty, runs GoodListSearchAsync with PathUtils.searchGoodList, the query and the result
 * ListView. addCart takes the goods at a given index of the public goodList and merges them into
 * the application's order items by product id. It then broadcasts "action.refreshBuyList" and
 * raises both the on-screen cart badge and the application's cart count by one. onResume resets
 * the badge from that count.
 */
package com.pelmetra.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.asynctask.GoodListSearchAsync;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.PathUtils;
import com.pelmetra.app.widgets.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener {

	public ImageView iv_backmain;
	private ListView searchLV;
	private ImageView search_top_logo;
	private BaseApplication baseApp;
	private AutoClearEditText mEditText = null;
	private ImageButton mImageButton = null;
	public List<Goods> goodList = new ArrayList<Goods>();
	private View searchNone;
	public ImageView search_cart;
	private TextView search_cart_num;
	private TextView detail_cart_num;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Skips the refresh when the layout has no view with the badge id.
		if(detail_cart_num!=null){
			baseApp = (BaseApplication) getApplication();
			detail_cart_num.setText(baseApp.getCartCount()+"");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		
		// detail_cart_num and search_cart_num are looked up by the same id, so both name one badge
		// view.
		detail_cart_num = (TextView)findViewById(R.id.search_cart_num);
		search_top_logo = (ImageView)findViewById(R.id.search_top_logo);
		
		mEditText = (AutoClearEditText)findViewById(R.id.search_edit);
		mImageButton = (ImageButton)findViewById(R.id.search_button);
		searchLV = (ListView)findViewById(R.id.search_list);
		searchNone = findViewById(R.id.search_none);
		
		search_cart = (ImageView)findViewById(R.id.search_cart);
		search_cart_num = (TextView)findViewById(R.id.search_cart_num);
	}

	@Override
	protected void initView() {
		mEditText.requestFocus();
		searchNone.setVisibility(View.GONE);
		mImageButton.setOnClickListener(this);
		search_top_logo.setOnClickListener(this);
		search_cart.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.search_top_logo:
			Intent intent = new Intent(SearchActivity.this,HomeActivity.class);
	
			AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// finish() removes this screen once HomeActivity has been started.
			finish();
			break;
		case R.id.search_button:
			String str = mEditText.getText().toString().trim();
			// Whitespace-only input trims to empty and is rejected with a toast before any request
			// is made.
			if(str.length()<1){
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else{
				new GoodListSearchAsync(this, searchLV).execute(PathUtils.searchGoodList, str);
			}
			break;
		case R.id.search_cart:
			
			BaseApplication app = (BaseApplication)getApplication();
			app.setEnterCartNum(1);
			openActivity(CartActivity.class);
			break;
			
		}
	}
	
	public void addCart(int index) {
		// index must lie inside goodList, and nothing in this class adds to that list.
		Goods goods = goodList.get(index);

		OrderItem item = new OrderItem();
		item.setCount(1);
		item.setGoods(goods);
		item.setPrdId(goods.getPrdId());
		BaseApplication app = (BaseApplication) getApplication();
		List<OrderItem> existItem = app.getOrderItems();
		// ids mirrors existItem position by position, so indexOf on ids gives the index of the
		// matching order item.
		List<String> ids = new ArrayList<String>();

		for (int i = 0; i < existItem.size(); i++) {
			String prdID = existItem.get(i).getPrdId();
			ids.add(prdID);
		}
		// Example: items with ids A and B exist; adding B finds index 1 and raises its count, say
		// from 2 to 3, while adding C appends a new item with count 1.
		if (ids.contains(item.prdId)) {
			int localId = ids.indexOf(item.prdId);
			OrderItem item2 = app.getOrderItems().get(localId);

			int existCount = item2.getCount();

			existCount++;
			item2.setCount(existCount);

			app.getOrderItems().set(localId, item2);
		} else {
			app.getOrderItems().add(item);
		}
		Intent intent = new Intent();
		// Receivers registered for this action are told to refresh the cart list.
		intent.setAction("action.refreshBuyList");
		sendBroadcast(intent);
		
		int acount=1;
		// The badge text must parse as an integer; for example, "3" becomes "4".
		int tempCount = Integer.parseInt(detail_cart_num.getText().toString());
		tempCount+=acount;
		detail_cart_num.setText(tempCount+"");
		
		baseApp = (BaseApplication)getApplication();
        // The cart count counts units, so it grows by one even when an existing item's count was
        // raised instead of a new item being added.
        int newCartCount = baseApp.getCartCount()+acount;
        baseApp.setCartCount(newCartCount);
		

	}
}
