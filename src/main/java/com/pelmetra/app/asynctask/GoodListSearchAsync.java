/*
 * Runs a goods search off the UI thread and shows the matches in a ListView on SearchActivity.
 * doInBackground posts params[0] and params[1] through HttpUtils.getSearchHttpPost and parses the
 * reply with the same catalog-list parser used for browsing. onPostExecute then stores the list on
 * the activity, binds a GoodsListSearchAdapter and makes a row tap open DetailActivity with that
 * Goods. The progress dialog shown in onPreExecute is closed at the end of onPostExecute in every
 * case.
 */
package com.pelmetra.app.asynctask;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetra.app.adapter.GoodsListAdapter;
import com.pelmetra.app.adapter.GoodsListSearchAdapter;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.SearchActivity;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;

import java.util.List;

public class GoodListSearchAsync extends AsyncTask<String, Void, List<Goods>> {

	private SearchActivity context;
	private ListView lv;
	private GoodsListAdapter gra;
	private CustomProgressDialog pd;

	public GoodListSearchAsync(SearchActivity context, ListView lv) {
		this.context = context;
		this.lv = lv;
	}

	@Override
	protected void onPreExecute() {
		pd = CustomProgressDialog.createDialog(context);
		pd.setMessage("玩命搜索中...");
		pd.show();
	}

	@Override
	protected List<Goods> doInBackground(String... params) {
		// Both parameters are read, so execute must be given at least two strings.
		byte[] buff = HttpUtils.getSearchHttpPost(params[0], params[1]);
		return PaserUtils.parserCatalogListJson(buff);
	}

	@Override
	protected void onPostExecute(final List<Goods> result) {
		// No matches or a failed parse leaves the previous results on screen.
		if (result != null && result.size() != 0) {
			context.goodList = result;
			GoodsListSearchAdapter cla = new GoodsListSearchAdapter(context,
					result, lv);
			lv.setAdapter(cla);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Goods good = result.get(position);
					// 2 tags the detail visit as started from search; the list task sets 1 and the
					// home task 0.
					good.setEnterDetailNum(2);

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
