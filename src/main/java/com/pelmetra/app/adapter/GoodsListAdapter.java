/*
 * Binds each goods item to a row showing its name, its price with a ￥ prefix, and its picture,
 * which the shared ImageLoader loads in the background. The row's cart button passes its position
 * to addCart. By default addCart calls the owning GoodListActivity. A subclass changes that target
 * by overriding addCart.
 */
package com.pelmetra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.GoodListActivity;

import java.util.List;

/** Rows of goods with picture, name, price and a cart button that adds one to the cart. */
public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> list;
	private GoodListActivity activity;

	/**
	 * This constructor sets activity, so the default addCart can reach the screen; the protected
	 * one leaves it null, so any subclass built through it must override addCart, as
	 * GoodsListSearchAdapter does.
	 */
	public GoodsListAdapter(GoodListActivity context, List<Goods> list, ListView lv) {
		this(context, list);
		activity = context;
	}

	protected GoodsListAdapter(Context context, List<Goods> list) {
		this.context = context;
		this.list = list;
	}

	/** The row's cart button. */
	protected void addCart(int position) {
		activity.addCart(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row to reuse; otherwise the old row is
		// rebound, which is why every view is set again below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_goodlist_item, null);
		}
		Goods goods = list.get(position);
		((TextView) convertView.findViewById(R.id.list_search_tvname)).setText(goods.getPrdName());
		((TextView) convertView.findViewById(R.id.list_search_tvprice)).setText("￥" + goods.getPrdUnitPrice());
		ImageLoader.getInstance().displayImage(goods.getPrdPicUrl(),
				(ImageView) convertView.findViewById(R.id.list_search_ivpicUrl));
		// The listener is replaced on every bind, so a recycled row's button reports this position
		// rather than the one it last showed.
		convertView.findViewById(R.id.list_search_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart(position);
			}
		});
		return convertView;
	}
}
