/*
 * Login screen that collects a phone number and password, posts them on a background thread and,
 * on success, stores the account and opens the cart. onClick copies the two fields into the shared
 * account object before starting LoginAsync. LoginAsync's doInBackground sends that object with
 * HttpUtils and parses the reply with PaserUtils. onPostExecute treats a non-null result with a
 * positive aid as success and saves it in BaseApplication and in the loginAccount preferences,
 * where OrderActivity later reads the aid; any other outcome shows a toast. A progress dialog
 * covers the request and is dismissed in every branch.
 */
package com.pelmetra.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.Account;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;
import com.pelmetra.app.utils.PathUtils;

/**   
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    
    private static final String Tag = "LoginActivity";
    
    private TextView loginBtn;    
    private TextView register;
    private TextView find_password;     //找回密码
    private String getaccount;
    private String getpassword;
    private EditText loginaccount;
    private EditText loginpassword;
    public LoginView loginView;
    private boolean isDisplayflag=false;
    private Intent mIntent;

    /**
     * One instance is shared by the form, LoginView and the background request; its fields are
     * overwritten on each login tap.
     */
    public Account account = new Account();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        loginView = new LoginView();
        findViewById();
        initView();
    
        
    }

    @Override
    protected void findViewById() {
        
        loginaccount= (EditText)findViewById(R.id.loginaccount);   //账号栏
        loginpassword=(EditText)findViewById(R.id.loginpassword); //密码
        
        find_password=(TextView)findViewById(R.id.find_password);
        loginBtn=(TextView)findViewById(R.id.login);
        register=(TextView)findViewById(R.id.register);
        
        loginView.loginaccount = (EditText)findViewById(R.id.loginaccount);
        // loginView.acc is the same object as account, so values written in onClick are visible
        // through it.
        loginView.acc=this.account;
    }

    @Override
    protected void initView() {
        
        register.setOnClickListener(this);    
        loginBtn.setOnClickListener(this);
        
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
           // Both fields must be copied before login starts the task, because doInBackground reads
           // account on another thread.
           account.accPhone = loginaccount.getText().toString();
           account.accPassword = loginpassword.getText().toString();
           
           login(PathUtils.accoutLogin);
            break;
        case R.id.register:
                mIntent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(mIntent);
            break;

        default:
            break;
        }
    }
    
    

    
    public void login(String Url){   //Url登录的URL
        // A new task is made on each call, since an AsyncTask can run only once.
        LoginAsync loginTask=new LoginAsync(LoginActivity.this);
        loginTask.execute(Url);
    }
    
    public static class LoginView {
        
        public Account acc;
        public EditText loginaccount;
        public EditText home_locationAds_1;
        
    }
    
    class LoginAsync extends AsyncTask<String, Void, Account>{

        private Context context;
        private ProgressDialog pd;
        public Account acc;

        public LoginAsync(Context ctx){
            context=ctx;
        }
        
        @Override
        protected void onPreExecute() {
            pd=new ProgressDialog(context);
            pd.setTitle("登录中...");
            pd.show();
        }

        @Override
        protected Account doInBackground(String... params) {
            
            // params[0] is the URL passed to login; account here is the outer activity's field,
            // not this task's acc.
            byte[] buff = HttpUtils.getDataFromHttpPost(params[0], account);  //请求建立
            return PaserUtils.parserAccountJson(buff);
        }

        protected void onPostExecute(Account result) {
            if (result!=null) {
                acc=result;            
                // An aid of zero or less counts as a failed login even when the reply parsed.
                if(result!= null &&  result.aid>0 ){
                     BaseApplication app = (BaseApplication) getApplication();
                     app.setAccount(result);
                     //保存登录账号信息
                     SharedPreferences.Editor sharedata = getSharedPreferences(
                           "loginAccount", Context.MODE_PRIVATE).edit();
                     // Stored as a string; OrderActivity reads it back with "0" as the default
                     // when no login has been saved.
                     sharedata.putString("aid", result.aid + "");
                     sharedata.putString("name", result.accName);
                     sharedata.putString("phone", result.accPhone);
                     sharedata.putString("address", result.accAddress);
                     // commit writes synchronously, so the values are stored before the cart
                     // screen opens.
                     sharedata.commit();
                     
                     Intent mIntent = new Intent(context, CartActivity.class);//登陆成功跳转到购物车
                     context.startActivity(mIntent);
                 }else {
                    Toast.makeText(context, "请输出正确手机号+密码", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "请输出正确手机号+密码", Toast.LENGTH_LONG).show();
            }
            // Reached on success and on both failure paths, so the dialog never stays open.
            pd.dismiss();//关闭
        }
    }
}
