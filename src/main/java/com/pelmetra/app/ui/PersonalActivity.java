/*
 * Personal-center screen whose three bound views share this activity as click listener, with
 * onClick branching on the view id. Login state is read from the "phone" key of the private
 * "loginAccount" preferences, and a missing or empty value means nobody is logged in. The orders
 * entry opens OrderActivity when logged in and RegisterActivity otherwise. The login entry opens
 * RegisterActivity only when logged out. The exit entry blanks the stored account fields and
 * resets the application's Account.
 */
package com.pelmetra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Account;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;

/****
 * 
 * 个人中心
 *
 */

public class PersonalActivity extends BaseActivity implements OnClickListener{

	private Intent mIntent;
	private View personal_login;
	private View personal_exit;
	private View personal_orders;
	private View personal_orderstatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// findViewById must run before initView, because initView calls setOnClickListener on the
		// views it assigns.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		personal_login = findViewById(R.id.personal_login);
		personal_exit = findViewById(R.id.personal_exit);
		personal_orders = findViewById(R.id.personal_orders);
		
	}

	@Override
	protected void initView() {
		personal_login.setOnClickListener(this);
		personal_exit.setOnClickListener(this);
		personal_orders.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.personal_orders:
				
				SharedPreferences share = getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
				String phone = share.getString("phone",null);
				// Both null and "" count as logged out, since the exit branch overwrites the phone
				// with "" instead of removing the key.
				if(phone==null||phone.equals(""))
				{
					mIntent = new Intent(PersonalActivity.this,RegisterActivity.class);
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(mIntent);
				}
				else{
					mIntent = new Intent(PersonalActivity.this,OrderActivity.class);
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(mIntent);
				}
					
				break;
			case R.id.personal_login:
				SharedPreferences share1 = getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
				String phone1 = share1.getString("phone",null);
				if(phone1==null||phone1.equals(""))
				{
					mIntent = new Intent(PersonalActivity.this,RegisterActivity.class);
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(mIntent);
				}
				else{
					Toast.makeText(this, "您已经登录,请先注销", Toast.LENGTH_LONG).show();
				}
				
				break;
			
			case R.id.personal_exit:
				SharedPreferences.Editor data = getSharedPreferences("loginAccount", Context.MODE_PRIVATE).edit();
				// Keys are overwritten with empty strings, not removed, and commit() writes them
				// before returning.
				data.putString("aid", "");
				data.putString("name", "");
				data.putString("phone", "");
				data.putString("address", "");
				data.commit();
				
				BaseApplication app = (BaseApplication) getApplication();
				Account acc = new Account();
				// A fresh Account replaces the one held by BaseApplication, so the in-memory
				// account matches the cleared preferences.
				app.setAccount(acc);
				
				Toast.makeText(this, "注销成功，可以重新登录", Toast.LENGTH_LONG).show();
			break;
		}
	}

}
