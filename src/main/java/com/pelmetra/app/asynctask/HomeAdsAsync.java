/*
 * Builds the home screen from one JSON response: a recommended-goods list, a looping ad carousel
 * with indicator dots, and a single location ad below it. doInBackground fetches params[0] and
 * parses it into a map whose "prdList" holds Goods and whose "scrollAds" holds Ads; onPostExecute
 * fills the views held by the IndexActivity.HomeViewAd passed in. Ad images come from the map
 * cache when the URL is already there; otherwise DownSaveImgAsync downloads them and hands the
 * bitmap to a callback. The progress dialog from onPreExecute is dismissed on each return path of
 * onPostExecute.
 */
package com.pelmetra.app.asynctask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelmetra.app.R;
import com.pelmetra.app.adapter.HomeViewPagerAdapter;
import com.pelmetra.app.adapter.IndexListRecoAdapter;
import com.pelmetra.app.entity.Ads;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.IndexActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Home界面 ListView 数据
public class HomeAdsAsync extends AsyncTask<String, Void, Map<String, Object>> {

	private Context context;
	/**
	 * Indicator dots, one per carousel page; the page listener reads them to mark the current
	 * page.
	 */
	private ImageView[] icons;
	private IndexActivity.HomeViewAd hva;
	private CustomProgressDialog pd;
	/**
	 * Image cache keyed by picture URL and passed to each DownSaveImgAsync; a URL found here is
	 * shown at once instead of being downloaded.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	/**
	 * Backs the click listener of the recommended list; replaced by prdList once results arrive.
	 */
	private List<Goods> goodsList = new ArrayList<Goods>();

	public HomeAdsAsync(Context context, IndexActivity.HomeViewAd hva) {
		this.context = context;
		this.hva = hva;
	}

	@Override
	protected void onPreExecute() {
		pd = CustomProgressDialog.createDialog(context);
		pd.setMessage("玩命加载中...");
		pd.show();
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		byte[] buff = HttpUtils.getDataFromHttp(params[0]);
		return PaserUtils.parserHomeAdsJson(buff);
	}

	@Override
	protected void onPostExecute(final Map<String, Object> result) {
		if (result != null && result.size() != 0) {
			// The map values are untyped, so these casts rely on the keys the parser writes.
			List<Goods> prdList = (List<Goods>) result.get("prdList");
			goodsList = prdList;
			IndexListRecoAdapter indexAdapter = new IndexListRecoAdapter(context,
				prdList, hva.home_Hot);
			hva.home_Hot.setAdapter(indexAdapter);

			hva.home_Hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
					// goodsList holds the same list as the adapter at this point, so position
					// matches the tapped row.
					Goods good = goodsList.get(position);
					good.setEnterDetailNum(0);
					Intent intent = new Intent(context, DetailActivity.class);
					// The push-left animation pair is registered before DetailActivity starts.
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					Bundle data = new Bundle();
					data.putSerializable("good", good);
					intent.putExtras(data);
					context.startActivity(intent);

				}
			});

			// Every ad except the last becomes a carousel page with one dot; the last is the
			// location ad. For example, 5 ads give 4 pages and 4 dots, and index 4 is the location
			// ad. With no ads at all there is neither.
			final List<Ads> list = (List<Ads>) result.get("scrollAds");
			// Returning here skips the final dismiss below, so the dialog is closed first.
			if (list.isEmpty()) {
				pd.dismiss();
				return;
			}
			// 定义底部小圆点的图标
			icons = new ImageView[list.size() - 1];
			final List<ImageView> ivlist = new ArrayList<ImageView>();

			// The loop stops one short of the end so the last ad stays free for the location slot.
			for (int i = 0; i < list.size() - 1; i++) {
				final ImageView iv = new ImageView(context);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setContentDescription(list.get(i).getAdPrdUrl());
				// A placeholder shows until the bitmap is set from the cache or by the download
				// callback.
				iv.setImageResource(R.drawable.icon_no_pic);
				String strs = list.get(i).getAdPicUrl();
				iv.setTag(strs);
				// A cache hit sets the bitmap right away; a miss starts a download whose callback
				// later sets it on this same ImageView.
				if (!map.containsKey(strs)) {
					new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack() {
						@Override
						public void sendImage(Bitmap bm, String key) {
							iv.setImageBitmap(bm);
						}
					}, map).execute(strs);
				} else {
					iv.setImageBitmap(map.get(strs));
				}
				ivlist.add(iv);

				// 小圆点
				icons[i] = new ImageView(context);
				icons[i].setImageResource(R.drawable.dot_pic_normal);
				icons[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
				// Caps each dot at 20 pixels tall; adjustViewBounds keeps its aspect ratio under
				// that cap.
				icons[i].setMaxHeight(20);
				icons[i].setPadding(2, 0, 2, 0);
				icons[i].setAdjustViewBounds(true);
				hva.home_scrollAds_iconlayout.addView(icons[i]);
			}

			// Highlights the first dot at build time; with a single ad the array is empty and
			// nothing is marked.
			if (icons.length > 0) {
				icons[0].setImageResource(R.drawable.dot_pic_pressed);
			}
			final HomeViewPagerAdapter hvpa = new HomeViewPagerAdapter(ivlist);
			hva.home_scrollAds.setAdapter(hvpa);

			// 轮播图监听
			hva.home_scrollAds.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// 切换图标
					int i = position % icons.length;
					// Positions are reduced to a dot index by modulo, for example 202 % 4 = 2 with
					// 4 dots; a negative remainder is shifted back into range.
					if (i < 0) {
						i += icons.length;
					}
					// All dots are reset before the selected one is pressed, so exactly one stays
					// highlighted.
					for (int i1 = 0; i1 < icons.length; i1++) {
						icons[i1].setImageResource(R.drawable.dot_pic_normal);
					}
					icons[i].setImageResource(R.drawable.dot_pic_pressed);

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// Starts at page count times 50, a multiple of the page count, so the dot index
			// computes to 0 and matches the pressed first dot; for example 4 pages start at 200,
			// and 200 % 4 = 0.
			hva.home_scrollAds.setCurrentItem(ivlist.size() * 50);

			// 最后一项为位置广告
			final int adNum = list.size() - 1;

			hva.home_locationAds_0.setContentDescription(list.get(adNum).getAdPrdUrl());
			hva.home_locationAds_0.setImageResource(R.drawable.icon_no_pic);
			String str = list.get(adNum).getAdPicUrl();
			hva.home_locationAds_0.setTag(str);
			if (!map.containsKey(str)) {
				new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack() {
					@Override
					public void sendImage(Bitmap bm, String key) {
						// 设置大小
						WindowManager wm = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
						// 得到屏幕宽度
						int screenWidth = wm.getDefaultDisplay().getWidth();
						// 获取layoutparams 设置
						ViewGroup.LayoutParams lp = hva.home_locationAds_0
							.getLayoutParams();
						// Stretches the location ad to full screen width and lets its height
						// follow the bitmap; in this branch that happens only once the download
						// delivers an image.
						lp.width = screenWidth;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						hva.home_locationAds_0.setLayoutParams(lp);
						hva.home_locationAds_0.setMaxWidth(screenWidth);
						hva.home_locationAds_0.setImageBitmap(bm);
					}
				}, map).execute(str);
			} else {
				// With the bitmap cached it is set at once, and the same full-width sizing as in
				// the download callback follows.
				hva.home_locationAds_0.setImageBitmap(map.get(str));
				// 设置大小
				WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
				// 得到屏幕宽度
				int screenWidth = wm.getDefaultDisplay().getWidth();
				// 获取layoutparams 设置
				ViewGroup.LayoutParams lp = hva.home_locationAds_0.getLayoutParams();
				lp.width = screenWidth;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				hva.home_locationAds_0.setLayoutParams(lp);
				hva.home_locationAds_0.setMaxWidth(screenWidth);
			}
		}

		// Reached both for a null or empty result and after a full build.
		pd.dismiss();
	}

}
