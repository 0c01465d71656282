package com.pelmetra.app.adapter;

import android.widget.ListView;

import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.SearchActivity;

import java.util.List;

/** The search results: goods rows whose cart button adds to the cart from search. */
public class GoodsListSearchAdapter extends GoodsListAdapter {

	private SearchActivity activity;

	public GoodsListSearchAdapter(SearchActivity context, List<Goods> list, ListView lv) {
		super(context, list);
		activity = context;
	}

	@Override
	protected void addCart(int position) {
		activity.addCart(position);
	}
}
