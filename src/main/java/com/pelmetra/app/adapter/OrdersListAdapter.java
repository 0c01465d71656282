/*
 * Shows a list of OrderInfo orders, one row per order, with its status, number, times, payment
 * state and total. Each row holds a nested MyListView of that order's goods, filled by a new
 * OrdersListGoodsAdapter on every bind. The status and payment codes are turned into fixed labels.
 * Tapping a row's button opens CartActivity.
 */
package com.pelmetra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetra.app.R;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.CartActivity;
import com.pelmetra.app.ui.base.MyListView;

import java.util.List;

public class OrdersListAdapter extends BaseAdapter 
{

	private Context context;
	private List<OrderInfo> list;
	private ListView gv;
	private OrdersListGoodsAdapter goodsAdapter;
	private ViewHolder vh;

	public OrdersListAdapter(Context context, List<OrderInfo> list, ListView gv) 
	{
		super();
		this.context = context;
		this.list = list;
		this.gv = gv;
		goodsAdapter = new OrdersListGoodsAdapter(context);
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Only a newly inflated row looks up its views; a recycled row reuses the holder kept in
		// its tag.
		if(convertView==null)
		{
			convertView = View.inflate(context, R.layout.listview_item_order, null);
			vh = new ViewHolder();
			vh.orderStatus = (TextView)convertView.findViewById(R.id.orderStatus);
			vh.orderNumber = (TextView)convertView.findViewById(R.id.orderNumber);
			vh.orderCtime = (TextView)convertView.findViewById(R.id.orderCtime);
			vh.orderSendTime = (TextView)convertView.findViewById(R.id.orderSendTime);
			vh.orderMoneyStatus = (TextView)convertView.findViewById(R.id.orderMoneyStatus);
			vh.orderMoney = (TextView)convertView.findViewById(R.id.orderMoney);
			vh.orderBtn = (TextView)convertView.findViewById(R.id.orderBtn);
			vh.goodLV = (MyListView)convertView.findViewById(R.id.order_item_goodlist);
			convertView.setTag(vh);
			
		}
		else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		
		int status = list.get(position).getStatus();
		// Only 0, 1 and 2 have labels; for any other status the recycled view keeps the text it
		// already had.
		if(status==0)
		{
			vh.orderStatus.setText("待发货");
		}
		else if(status==1)
		{
			vh.orderStatus.setText("发货中");
		}
		else if(status==2)
		{
			vh.orderStatus.setText("已收货");
		}
		vh.orderNumber.setText(list.get(position).getOuttradeno());
		vh.orderCtime.setText(list.get(position).getcTime());
		vh.orderSendTime.setText(list.get(position).getSendTime());
		// Payment state is read from the last character of getRoomno: a value ending in "0" shows
		// the paid label, "1" awaiting payment, "2" cash on delivery. A null value here throws.
		String moneyStatus = list.get(position).getRoomno();
		if(moneyStatus.endsWith("0"))
		{
			vh.orderMoneyStatus.setText("已支付");
		}
		else if(moneyStatus.endsWith("1"))
		{
			vh.orderMoneyStatus.setText("待付款");
		}
		else if(moneyStatus.endsWith("2"))
		{
			vh.orderMoneyStatus.setText("货到付款");
		}
		vh.orderMoney.setText(list.get(position).getTotalamount()+"");
			// The listener does the same thing whichever row it is on: it shows a toast and starts
			// CartActivity.
			vh.orderBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "物品ID---", Toast.LENGTH_LONG).show();
					
					Intent mIntent = new Intent(context, CartActivity.class);
					context.startActivity(mIntent);
				}
			});
		
		List<Goods> goodsList = list.get(position).goodItems;
		
		// A fresh adapter is made per bind. addAll keeps goodsList itself rather than a copy, so
		// the nested list shows exactly this order's goods.
		goodsAdapter = new OrdersListGoodsAdapter(context);
		goodsAdapter.clearAll();
		goodsAdapter.addAll(goodsList);
		vh.goodLV.setAdapter(goodsAdapter);
		
		return convertView;
	}
	static class ViewHolder
	{
		TextView orderStatus;
		TextView orderNumber;
		TextView orderCtime;
		TextView orderSendTime;
		TextView orderMoneyStatus;
		TextView orderMoney;
		TextView orderBtn;
		MyListView goodLV;
	}
}
