/*
 * Shows the category screen, made of two list views whose contents CategoryListAsync loads from
 * PathUtils.category, a search field that acts only as a button to SearchActivity, and a back
 * button to HomeActivity. The search path finishes this activity, while the back path leaves it on
 * the stack.
 */
package com.pelmetra.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.R;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.CategoryListAsync;
import com.pelmetra.app.utils.PathUtils;

public class CategoryActivity extends BaseActivity implements android.view.View.OnClickListener{
	private LayoutInflater layoutInflater;
	
	private ImageView cata_back;
	private EditText cata_search_edit;
	private CategoryView cv ;
	private ListView catergory_listview,category_listviewright;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		// Both lists are bound into cv before the task starts, because the task receives cv as the
		// target for the fetched categories.
		cv = new CategoryView();
		cv.category_lvleft=(ListView) findViewById(R.id.catergory_listview);
		cv.category_lvright=(ListView) findViewById(R.id.category_listviewright);
		//分类
		new CategoryListAsync(this,cv).execute(PathUtils.category);
		cata_search_edit = (EditText) findViewById(R.id.cata_search_edit);
		cata_back = (ImageView) findViewById(R.id.cata_back);
	}
	
	/**
	 * Groups the left and right category lists so that both can be handed to the loading task as
	 * one object.
	 */
	public static class CategoryView {
		public ListView category_lvleft; 
		public ListView category_lvright; 
	}
	public static class ViewHolder {
		TextView title;
		TextView content;
		ImageView image;
	}

	@Override
	protected void initView() {
		cata_search_edit.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard from opening; the field only acts as a button.
		cata_search_edit.setInputType(InputType.TYPE_NULL);
		cata_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cata_back:
			Intent mIntent = new Intent(CategoryActivity.this, HomeActivity.class);
			// AnimCommon.set receives the two animations in the reverse order of the
			// overridePendingTransition call that follows.
			AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.cata_search_edit:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			// As on the back path, AnimCommon.set gets the pair in the reverse order of
			// overridePendingTransition.
			AnimCommon.set(R.anim.push_left_out, R.anim.push_left_in);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		default:
			break;
		}
	}

	

}
