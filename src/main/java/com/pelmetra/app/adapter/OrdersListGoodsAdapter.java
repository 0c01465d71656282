/*
 * Shows the goods of a single order, with count, unit price, name and picture per row. The adapter
 * starts with its own empty list. addAll swaps in the caller's list by reference, and clearAll
 * empties whichever list is held at that moment. Both call notifyDataSetChanged so the nested list
 * redraws.
 */
package com.pelmetra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersListGoodsAdapter extends BaseAdapter 
{

	private Context context;
	private List<Goods> list = new ArrayList<Goods>();
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	private ViewHolder vh;
	
	
	public OrdersListGoodsAdapter(Context context) 
	{
		super();
		this.context = context;
	}
	/**
	 * No copy is made, so later changes to the caller's list show here, and a clearAll after this
	 * empties the caller's list too.
	 */
	public void addAll(List<Goods> list) 
	{
		this.list = list;
		this.notifyDataSetChanged();
	}
	public void clearAll()
	{
		// Called on a new adapter this clears only the empty list it started with.
		list.clear();
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Views are looked up once per inflated row; recycled rows take them from the tag.
		if(convertView==null)
		{
			convertView = View.inflate(context, R.layout.listview_item_order_goods, null);
			vh = new ViewHolder();
			vh.goods_item_acount = (TextView)convertView.findViewById(R.id.goods_item_acount);
			vh.goods_item_price = (TextView)convertView.findViewById(R.id.goods_item_price);
			vh.goods_item_name = (TextView)convertView.findViewById(R.id.goods_item_name);
			vh.goods_item_img = (ImageView)convertView.findViewById(R.id.goods_item_img);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		// The count gets a fixed suffix, so 3 shows as "3件", and the price gets a "￥" prefix.
		vh.goods_item_acount.setText(list.get(position).getPrdCount()+"件");
		vh.goods_item_price.setText("￥"+list.get(position).getPrdUnitPrice());
		vh.goods_item_name.setText(list.get(position).getPrdName());
		
		// The image is loaded through the shared ImageLoader instance, and every bind sets a new
		// URL on the ImageView, which may be a recycled one.
		ImageLoader.getInstance().displayImage(list.get(position).getPrdPicUrl(), vh.goods_item_img);
	
		return convertView;
	}
	/**
	 * Only the goods_item fields are filled in getView.
	 */
	static class ViewHolder
	{
		TextView orderBtn;
		TextView orderMoneyStatus;
		TextView orderMoney;
		TextView goods_item_acount;
		ImageView goods_item_img;
		TextView goods_item_name;
		TextView goods_item_price;
	}
}
