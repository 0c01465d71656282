/*
 * Fetches an order list in the background and shows it in a ListView on OrderActivity.
 * doInBackground downloads the URL in params[0] and parses it into OrderInfo objects;
 * onPostExecute stores them in the activity's allOrders and binds an OrdersListAdapter. A progress
 * dialog brackets the request and is dismissed even when nothing was returned.
 */
package com.pelmetra.app.asynctask;

import android.os.AsyncTask;
import android.widget.ListView;

import com.pelmetra.app.adapter.GoodsListAdapter;
import com.pelmetra.app.adapter.OrdersListAdapter;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.OrderActivity;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;

import java.util.List;

//订单列表异步
public class OrderListAsync extends AsyncTask<String, Void, List<OrderInfo>> {

    private OrderActivity context;
    private ListView lv;
    private GoodsListAdapter gra;
    private CustomProgressDialog pd;

    public OrderListAsync(OrderActivity context, ListView lv) {
        this.context = context;
        this.lv = lv;
    }

    @Override
    protected void onPreExecute() {
        pd = CustomProgressDialog.createDialog(context);
        pd.setMessage("玩命获取中...");
        pd.show();
    }

    @Override
    protected List<OrderInfo> doInBackground(String... params) {
        byte[] buff = HttpUtils.getDataFromHttp(params[0]);
        return PaserUtils.parserOrderInfoListJson(buff);
    }

    @Override
    protected void onPostExecute(final List<OrderInfo> result) {
        // An empty or failed response leaves allOrders and the list view unchanged, so earlier
        // data stays visible.
        if (result != null && result.size() != 0) {
            context.allOrders = result;
            OrdersListAdapter orderAda = new OrdersListAdapter(context, result, lv);
            lv.setAdapter(orderAda);
        }
        pd.dismiss();
    }
}
