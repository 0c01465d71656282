/*
 * Binds each recommended goods item to a grid cell showing its picture, its name and its price
 * with a ￥ prefix. Cells are inflated only when the grid has none to recycle.
 */
package com.pelmetra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Goods;

import java.util.List;

/** The home page's recommended goods: picture, name and price. */
public class IndexListRecoAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> list;
	private GridView gv;

	public IndexListRecoAdapter(Context context, List<Goods> list, GridView gv) {
		this.context = context;
		this.list = list;
		this.gv = gv;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells still hold the previous item's text and picture, so all three views are
		// set again on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gridview_reco_item, null);
		}
		Goods goods = list.get(position);
		((TextView) convertView.findViewById(R.id.grid_reco_tvprdName)).setText(goods.getPrdName());
		((TextView) convertView.findViewById(R.id.grid_reco_tvprdUnitPrice)).setText("￥" + goods.getPrdUnitPrice());
		// Relies on the ImageLoader already being initialised, which BaseApplication.onCreate does
		// before any screen is built.
		ImageLoader.getInstance().displayImage(goods.getPrdPicUrl(),
				(ImageView) convertView.findViewById(R.id.grid_reco_ivprdPic));
		return convertView;
	}
}
