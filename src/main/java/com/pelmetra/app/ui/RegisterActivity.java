/*
 * Phone-number sign-in screen that uses a verification code. The get-code view checks the phone
 * with CommonTools.isMobileNO and runs RegisterTextTask, which POSTs an Account holding only the
 * phone to PathUtils.registerAccount. The login button requires both fields, checks the phone, and
 * runs LoginAsync, which POSTs phone and code to PathUtils.accoutLogin. Both tasks parse the reply
 * into an Account and treat an aid above zero as success. On success they store the Account in
 * BaseApplication and in the "loginAccount" preferences that PersonalActivity reads. Only a
 * successful login then moves on, to HomeActivity.
 */
package com.pelmetra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Account;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.CommonTools;
import com.pelmetra.app.utils.CustomProgressDialog;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;
import com.pelmetra.app.utils.PathUtils;

/***
 * 
 * 注册的类  有登入请求功能
 *
 */
public class RegisterActivity extends BaseActivity{

	private TextView register_getYZM;
	private EditText loginname;
	private EditText loginphone;
	private EditText loginYZM;
	private Button register_login;
	private ImageView reg_back;
	private TextView access_password;
	private Intent mIntent;
	/**
	 * Holds the result of the latest phone check, and every click handler leaves it false when
	 * done.
	 */
	private boolean flag=false;
	private String registerNum;
	private CommonTools tools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		loginphone = (EditText)findViewById(R.id.loginphone);
		loginYZM = (EditText)findViewById(R.id.loginYZM);
		reg_back = (ImageView)findViewById(R.id.reg_back);
		register_getYZM = (TextView)findViewById(R.id.register_getYZM);
		register_login = (Button)findViewById(R.id.register_login);
		
		// BtnOnClickListener is a field initializer, so it is already assigned by the time
		// onCreate reaches this line.
		register_login.setOnClickListener(BtnOnClickListener);
	}

	@Override
	protected void initView() {
		tools = new CommonTools();
		
		// Tapping this view requests a code: the phone is validated first, and only a valid number
		// is sent.
		register_getYZM.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				registerNum = loginphone.getText().toString();
				flag = tools.isMobileNO(registerNum);
				if (!flag) {
					DisPlay("您输入的手机号不合法");
				} else {
					String phone = loginphone.getText().toString();

					// The request Account carries just the phone; on success it is the parsed
					// reply, not this object, that gets stored.
					Account acc = new Account();
					String loginStr = PathUtils.registerAccount;
					acc.accPhone = phone;
					register(loginStr, acc);
					flag = false;
				}
			}
		});
		
		reg_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back opens HomeActivity with a new intent rather than finishing, so this
				// activity stays on the back stack.
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, HomeActivity.class);
				AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	
	/**
	 * 
	 * 登录按钮的事件监听
	 */
	private OnClickListener BtnOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// An empty phone or code stops here with a message; the phone pattern is only tested
			// once both are present.
			if(loginphone.getText().toString().length()<1||loginYZM.getText().toString().length() < 1)
			{
				flag = false;
				DisPlay("您输入的参数不合法，请重新输入");
				return;
			}
				registerNum = loginphone.getText().toString();
				flag = CommonTools.isMobileNO(registerNum);
				
				if (!flag) {
					DisPlay("您输入的手机号不合法");
				} else {
					String phone = loginphone.getText().toString();
					String yzm = loginYZM.getText().toString();
					
					Account acc = new Account();
					acc.accPhone = phone;
					// The verification code travels in the accPassword field of the Account.
					acc.accPassword = yzm;
					// The phone and code go in the POST body, out of the URL.
					login(PathUtils.accoutLogin, acc);
					flag = false;
				}
		}
	};
	
	/**
	 * 请求登录的异步方法
	 * 
	 * @param loginStr
	 *            登录的字符串
	 * @param acc
	 *            Account实体类
	 */
	public void login(String loginStr, Account acc) {
		// A new task is built for each call because an AsyncTask instance can be executed only
		// once.
		LoginAsync loginTask = new LoginAsync(RegisterActivity.this, acc);
		loginTask.execute(loginStr);
	}

	/**
	 * 注册的方法 确认并且绑定手机号码
	 * 
	 * @param loginStr
	 * @param acc
	 *            Account实体类
	 */
	private void register(String loginStr, Account acc) {
		RegisterTextTask updateTextTask = new RegisterTextTask(RegisterActivity.this, acc);
		updateTextTask.execute(loginStr);
	}
	/**
	 * 
	 * 登入请求的异步类
	 * 
	 * 方法：依次向PathUtils.accoutLogin地址请求account对象。
	 * 				请求完毕之后将account对象存放到application中
	 */
	class LoginAsync extends AsyncTask<String, Void, Account> {

		private Context context;
		private CustomProgressDialog pd;
		public Account acc;

		public LoginAsync(Context context, Account acc) {

			this.context = context;
			this.acc = acc;
		}

		@Override
		protected void onPreExecute() {
			pd = CustomProgressDialog.createDialog(context);
			pd.setMessage("登录中...");
			pd.show();
		}

		@Override
		protected Account doInBackground(String... params) {

			// params[0] is the URL passed to execute(). This runs off the UI thread, and acc is
			// the POST payload.
			byte[] buff = HttpUtils.getDataFromHttpPost(params[0], acc);
			return PaserUtils.parserAccountJson(buff);
		}

		@Override
		protected void onPostExecute(Account result) {

			// A null result and a non-positive aid both end in the same error toast.
			if (result != null) {
				acc = result;
				if (result.aid > 0) {
					BaseApplication app = (BaseApplication) getApplication();
					app.setAccount(result);

					// Four fields are persisted, with aid stored as its decimal string, and
					// commit() writes them before the screen changes.
					SharedPreferences.Editor sharedata = getSharedPreferences("loginAccount", Context.MODE_PRIVATE).edit();
					sharedata.putString("aid", result.aid+"");
					sharedata.putString("name", result.accName);
					sharedata.putString("phone", result.accPhone);
					sharedata.putString("address", result.accAddress);
					sharedata.commit();
					Intent mIntent = new Intent(context, HomeActivity.class);
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					context.startActivity(mIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Toast.makeText(context, "请输出正确手机号和验证码", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "请输出正确手机号和验证码", Toast.LENGTH_LONG).show();
			}

			// The dialog opened in onPreExecute is dismissed after every branch, failures
			// included.
			pd.dismiss();
		}
	}
	
	/***
	 * 更新注册手机号的方法类
	 * 
	 * 
	 *
	 */
	class RegisterTextTask extends AsyncTask<String, Void, Account> {

		private Context context;
		private CustomProgressDialog pd;
		public Account acc;

		RegisterTextTask(Context context, Account acc) {
			this.context = context;
			this.acc = acc;
		}

		@Override
		protected void onPreExecute() {
			pd = CustomProgressDialog.createDialog(context);
			pd.setMessage("注册中...");
			pd.show();
		}

		@Override
		protected Account doInBackground(String... params) {

			byte[] buff = HttpUtils.getDataFromHttpPost(params[0], acc);
			return PaserUtils.parserAccountJson(buff);
		}

		@Override
		protected void onPostExecute(Account result) {

			// A null reply shows no message; only the progress dialog is closed.
			if (result != null) {
				BaseApplication app = (BaseApplication) getApplication();
				if (result.getAid() > 0) {
					app.setAccount(result);
					SharedPreferences.Editor sharedata = getSharedPreferences("loginAccount", Context.MODE_PRIVATE).edit();
					sharedata.putString("aid", result.aid+"");
					sharedata.putString("name", result.accName);
					sharedata.putString("phone", result.accPhone);
					sharedata.putString("address", result.accAddress);
					sharedata.commit();
					
					// Unlike login, success here does not navigate, so the user stays on this
					// screen to enter the code.
					DisPlay("请查收短信验证码,开始购物之旅");
				}else{
					DisPlay("您输入的验证码有误,请重新输入");
				}
			}
			
			pd.dismiss();
		}
	}
}
