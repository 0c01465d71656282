package com.pelmetra.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
	//界面列表
	private List<ImageView> ivlist;
	public HomeViewPagerAdapter(List<ImageView> viewlist){
		ivlist=viewlist;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int i) {
		// The page index is folded onto the image list, e.g. with 3 images page 7 shows image 1.
		// The list must not be empty, because modulo by zero throws.
		int position=i%ivlist.size();	
		if(position<0){
			position+=ivlist.size();
		}
		// An image can still stand on a page left behind, e.g. page 0 when the pager jumps to
		// page 200: it moves to the new page.
		ImageView view=ivlist.get(position);
		container.removeView(view);
		container.addView(view,0);
		return view;
	}
	
	// Pages share the images, so the image of a page left behind may already show on a new one:
	// it stays in the container until instantiateItem moves it.
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	// the page count is inflated to allow cyclic scrolling
	@Override
	public int getCount() {
		return ivlist.size()*100;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 ==arg1;
	}
}
