/*
 * Submits an order off the UI thread and shows the server's reply on the payment screen.
 * doInBackground posts the OrderInfo given to the constructor to the URL in params[0] and parses
 * the response. onPostExecute writes the returned trade number and send time into the ViewHolder
 * and, only when a result came back, clears the shared order items and cart count.
 */
package com.pelmetra.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;
import com.pelmetra.app.wxapi.WXPayEntryActivity;

public class SumbitOrderAsync extends AsyncTask<String, Void, OrderInfo> {

	private Context context;
	private OrderInfo info;
	private CustomProgressDialog pd;
	private WXPayEntryActivity.ViewHolder vh;

	public SumbitOrderAsync(Context context, WXPayEntryActivity.ViewHolder vh,
		OrderInfo info) {
		this.context = context;
		this.info = info;
		this.vh = vh;
	}

	@Override
	protected void onPreExecute() {
		pd = CustomProgressDialog.createDialog(context);
		pd.setMessage("订单提交中...");
		pd.show();
	}

	@Override
	protected OrderInfo doInBackground(String... params) {
		byte[] buff = HttpUtils.sendOrderHttpPost(params[0], info);
		return PaserUtils.parserOrderJson(buff);
	}

	@Override
	protected void onPostExecute(OrderInfo result) {
		// On a null result the cart items and count are left in place.
		if (result != null) {
			vh.orderNumber.setText(result.outtradeno);
			vh.sendTime.setText(result.sendTime);
			// The Application object is shared by every screen, so clearing it here empties the
			// cart app-wide.
			BaseApplication app = (BaseApplication) context
				.getApplicationContext();
			// 清空订单信息
			app.getOrderItems().clear();
			app.cartCount = 0;
		}
		pd.dismiss();
	}
}
