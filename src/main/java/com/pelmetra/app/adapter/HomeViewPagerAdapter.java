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
		container.addView(ivlist.get(position),0);
		if(position<0){
			position+=ivlist.size();
		}
		return ivlist.get(position);
	}
	
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		position%=ivlist.size();
		if (position<0) {
			position+=ivlist.size();
		}
		ImageView view=ivlist.get(position);
		container.removeView(view);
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
