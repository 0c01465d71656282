/*
 * Loads a goods list on a background thread and shows it in a ListView on GoodListActivity.
 * onPreExecute shows a progress dialog, doInBackground fetches bytes from the URL in params[0] and
 * parses them into Goods, and onPostExecute, back on the UI thread, stores the list on the
 * activity, binds an adapter and makes a row tap open DetailActivity with that Goods. The dialog
 * is dismissed whether or not anything loaded.
 */
package com.pelmetra.app.asynctask;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetra.app.adapter.GoodsListAdapter;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.GoodListActivity;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;

import java.util.List;

//商品列表异步
public class GoodListAsync extends AsyncTask<String, Void, List<Goods>> {

	private GoodListActivity context;
	private ListView lv;
	private GoodsListAdapter gra;
	private CustomProgressDialog pd;

	public GoodListAsync(GoodListActivity context, ListView lv) {
		this.context = context;
		this.lv = lv;
	}

	@Override
	protected void onPreExecute() {
		pd = CustomProgressDialog.createDialog(context);
		pd.setMessage("玩命加载中...");
		pd.show();
	}

	@Override
	protected List<Goods> doInBackground(String... params) {
		// Only params[0] is read, so execute must be given at least the URL.
		byte[] buff = HttpUtils.getDataFromHttp(params[0]);
		return PaserUtils.parserCatalogListJson(buff);
	}

	@Override
	protected void onPostExecute(final List<Goods> result) {
		// A null or empty result leaves the list view and the activity's goodList as they were;
		// only the dialog is closed.
		if (result != null && result.size() != 0) {
			context.goodList = result;
			GoodsListAdapter cla = new GoodsListAdapter(context, result, lv);
			lv.setAdapter(cla);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// position indexes the same list the adapter was built from, so it matches the
					// tapped row.
					Goods good = result.get(position);
					// 1 tags the detail visit as started from the goods list; the search task sets
					// 2 and the home task 0 on the same field.
					good.setEnterDetailNum(1);

					Intent intent = new Intent(context, DetailActivity.class);
					Bundle data = new Bundle();
					data.putSerializable("good", good);
					intent.putExtras(data);
					context.startActivity(intent);
				}
			});
		}
		pd.dismiss();
	}

}
