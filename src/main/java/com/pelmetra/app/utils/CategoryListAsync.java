/*
 * Fetches the category tree in the background while a loading dialog shows. It then fills the left
 * list with the category names. Choosing a category puts its "children" array in the right list,
 * and at start that is the first category's. Tapping a sub-category opens GoodListActivity with
 * that child's "cid" and a slide-left transition. The click handlers keep the parsed arrays and
 * index them by list position.
 */
package com.pelmetra.app.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pelmetra.app.R;
import com.pelmetra.app.ui.CategoryActivity;
import com.pelmetra.app.ui.GoodListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the category screen: the categories on the left, the chosen one's sub-categories on the
 * right (the first category's at start). A sub-category opens its goods list.
 */
public class CategoryListAsync extends AsyncTask<String, Void, JSONArray> {

	private CategoryActivity context;
	private CategoryActivity.CategoryView cv;
	private CustomProgressDialog pd;

	public CategoryListAsync(CategoryActivity context, CategoryActivity.CategoryView cv) {
		this.context = context;
		this.cv = cv;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is built in onPreExecute, which runs on the main thread, and is dismissed in
		// onPostExecute.
		pd = CustomProgressDialog.createDialog(context);
		pd.setMessage("玩命加载中...");
		pd.show();
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		// A failed request yields null bytes, which become a null result, just as unparseable JSON
		// does.
		byte[] buff = HttpUtils.getDataFromHttp(params[0]);
		try {
			return buff == null ? null : new JSONArray(new String(buff, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final JSONArray result) {
		// A null or empty array leaves both lists untouched, but the dialog is still dismissed
		// below.
		if (result != null && result.length() != 0) {
			cv.category_lvleft.setAdapter(new ArrayAdapter<String>(context,
					R.layout.listview_categoryleft_item, R.id.list_category_left_tvname, names(result)));
			cv.category_lvleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position i in the left list is element i of result, because names() keeps
					// array order.
					showChildren(result.optJSONObject(position).optJSONArray("children"));
				}
			});
			// Shows the first category's sub-categories before the user picks one.
			showChildren(result.optJSONObject(0).optJSONArray("children"));
		}
		pd.dismiss();
	}

	private void showChildren(final JSONArray children) {
		cv.category_lvright.setAdapter(new ArrayAdapter<String>(context,
				R.layout.listview_categoryright_item, R.id.list_category_tvname, names(children)));
		cv.category_lvright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodListActivity.class);
				// The child is found by the same position, so list order and array order must
				// match.
				intent.putExtra("cid", children.optJSONObject(position).optString("cid"));
				// Set just before startActivity, which applies this transition and then clears it.
				AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Returns the "name" of each element in array order. An empty array gives an empty list, and
	 * with it an empty ListView.
	 */
	private static List<String> names(JSONArray categories) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.length(); i++) {
			names.add(categories.optJSONObject(i).optString("name"));
		}
		return names;
	}
}
