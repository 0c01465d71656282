/*
 * Home screen with an advertisement carousel, a grid, shortcut buttons and a title bar that turns
 * opaque as the page scrolls. onCreate starts a background thread that posts to handler every
 * three seconds, and handler advances homeViewAd's ViewPager by one page on the UI thread. The
 * thread stops looping once onDestroy sets destroyed. findViewById fills HomeViewAd and hands it
 * to HomeAdsAsync with the ad URL, then binds the buttons; initView ties the title bar's alpha to
 * the scroll offset. The back key asks for confirmation before closing all activities.
 */
package com.pelmetra.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmetra.app.AppManager;
import com.pelmetra.app.R;
import com.pelmetra.app.adapter.IndexListRecoAdapter;
import com.pelmetra.app.asynctask.HomeAdsAsync;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.CommonTools;
import com.pelmetra.app.utils.PathUtils;
import com.pelmetra.app.utils.PullableScrollView;
import com.pelmetra.app.widgets.HomeSearchBarPopupWindow;

/**   
 * 首页
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener,HomeSearchBarPopupWindow.onSearchBarItemClickListener{
    
    public static final String TAG=IndexActivity.class.getSimpleName();
    
  //header
    private LinearLayout mTopLayout=null;
    
private ImageView fenghuangImg=null;
private ImageButton shake;    //摇一摇随即送积分按钮
private ImageButton promotionBtn;   //促销信息 ( 今日促销，新品上架，折扣、、 )
private ImageButton orderBtn;   //订单查询
private Intent mIntent; 
private Intent mIntent2; 


private GridView miaosha = null;
private  IndexListRecoAdapter indexAdapter = null;

//渐变标题栏
private PullableScrollView scrollview;
private RelativeLayout rl_title;
private TextView topText;

//轮播

private static final int PHOTO_CHANGE_TIME = 3000;  //3秒
    private static final int MSG_CHANGE_PHOTO = 1;
    // Set when the screen is destroyed; the carousel thread then ends.
    private volatile boolean destroyed = false;
    
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch the ViewPager; it ignores the message code and moves
     * one page forward.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

// Messages run on the main thread only after onCreate returns, so home_scrollAds is already bound
// by findViewById even though the timer thread starts first.
homeViewAd.home_scrollAds.setCurrentItem(homeViewAd.home_scrollAds.getCurrentItem()+1);//轮播

        };

    };
    
        /**
         * Holder for the carousel views; one instance is filled in findViewById, passed to
         * HomeAdsAsync, and read by handler.
         */
        public static class HomeViewAd{
    
        public ViewPager home_scrollAds;
        public LinearLayout home_scrollAds_iconlayout;
        public ImageView home_locationAds_0;
        public ImageView home_locationAds_1;
        
        public GridView home_Hot;
    
        
    };
    
private HomeViewAd homeViewAd;
    
    /* 
     * 当Activity被第一次启动的时候，会依次调用onCreate()、onStart()、onResume()方法；
     * 当用户按下HOME键时，之前运行的进程依次调用onPause()、onStop()方法。切换回来则仅调用onRestart()、onStart()、onResume()方法。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        
        
        // Must exist before findViewById fills it and before handler first runs.
        homeViewAd = new HomeViewAd();
        


      //轮换广告--Handler事件处理机制

      new Thread(new Runnable() {//定时切换广告
            
            @Override
            public void run() {
                // The flag is checked only before each sleep, so the loop ends within one
                // three-second period after onDestroy.
                while(!destroyed){
                    SystemClock.sleep(PHOTO_CHANGE_TIME);  //每3秒切换一次
                    
                    
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();


        findViewById();
        initView();
    }
    
    
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
    
    /**
     * findViewById
     */
    @Override
    protected void findViewById() {
        
//广告轮播布局        
        homeViewAd.home_scrollAds = (ViewPager)findViewById(R.id.home_scrollAds);
        homeViewAd.home_scrollAds_iconlayout = (LinearLayout)findViewById(R.id.home_scrollAds_iconlayout);
        
        // home_locationAds_0 and fenghuangImg both point at the fenghuang view; fenghuangImg gets
        // the click listener that opens CategoryActivity.
        homeViewAd.home_locationAds_0 = (ImageView)findViewById(R.id.fenghuang);
        
        // home_Hot and miaosha both point at item_gridview; the grid's height also sets how far
        // the user must scroll before the title bar is fully opaque.
        homeViewAd.home_Hot = (GridView)findViewById(R.id.item_gridview);
        
        // Started after the four HomeViewAd views above are bound, so the task receives a filled
        // holder.
        new HomeAdsAsync(IndexActivity.this, homeViewAd).execute(PathUtils.homeAdInfo); 

        fenghuangImg=(ImageView) findViewById(R.id.fenghuang);
        
        shake=(ImageButton) findViewById(R.id.index_shake);
        promotionBtn=(ImageButton) findViewById(R.id.index_promotion_btn);
        orderBtn=(ImageButton) findViewById(R.id.index_order_btn);
        
        
        shake.setOnClickListener(indexClickListener);
        promotionBtn.setOnClickListener(indexClickListener);
        orderBtn.setOnClickListener(indexClickListener);
        fenghuangImg.setOnClickListener(indexClickListener);
        
        miaosha=(GridView) findViewById(R.id.item_gridview);
        
        //渐变标题栏
        topText=(TextView) findViewById(R.id.topText);
        scrollview=(PullableScrollView) findViewById(R.id.listview_placemore);
        rl_title=(RelativeLayout) findViewById(R.id.toprela);
        // The title bar starts fully transparent and the scroll listener in initView raises its
        // alpha from here; Drawable alpha runs from 0 to 255, so the later cap of 200 keeps the
        // bar slightly see-through.
        rl_title.getBackground().setAlpha(0);
        topText.getBackground().setAlpha(100);
        
        
    }
    
    /**
     * initView
     */
    @Override
    protected void initView() {
        
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            
            @Override   //滚动时按位置调整标题栏透明度
            public void onScrollChanged(ScrollView who, int l, int t, int oldl,
                    int oldt) {
                // Skipped until the grid has been laid out, since a zero height would make the
                // division below divide by zero.
                if(miaosha!=null && miaosha.getHeight()>0){
                    int lHeight=miaosha.getHeight();
                    if(t<lHeight){
                        // Example: with a 400-pixel grid and a scroll offset of 100, alpha is
                        // 100/400*200 = 50; from an offset of 400 onward it stays at 200.
                        int progress=(int)((float)t/lHeight*200);
                        rl_title.getBackground().setAlpha(progress);
                    }else{
                        rl_title.getBackground().setAlpha(200);
                    }
                    
                }
            }
        });
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        
        }
        
    }

    /**
     * Callbacks from HomeSearchBarPopupWindow's listener interface; each of the three only shows a
     * short toast with the mode's label.
     */
    @Override
    public void onBarCodeButtonClick() {
        CommonTools.showShortToast(this, "条码购");
        
    }

    @Override
    public void onCameraButtonClick() {
        CommonTools.showShortToast(this, "拍照购");
    }

    @Override
    public void onColorButtonClick() {
        CommonTools.showShortToast(this, "颜色购");
    }

    //返回键弹出退出确认框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back is consumed here and only shows the dialog; returning true stops the default
         // finish.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             showDialog();
             return true;
         }else {
             return super.onKeyDown(keyCode, event);
         }
    }
    
    public void showDialog(){
         AlertDialog.Builder ad=new AlertDialog.Builder(this);
         ad.setTitle("退出");
         ad.setMessage("确定要退出？");
         ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 //关闭所有Activity
                 AppManager.getInstance().killAllActivity();
                 IndexActivity.this.finish();
             }
         });
         // A null listener still dismisses the dialog, so Cancel just returns to the home screen.
         ad.setNegativeButton("取消", null);
         ad.show();// 显示对话框
    }
    
    
    private View.OnClickListener indexClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Leaves the home screen for CategoryActivity and finishes it, so it is not kept on
            // the back stack.
            case R.id.fenghuang:
                mIntent2= new Intent(IndexActivity.this,CategoryActivity.class);//点击，跳出CategoryActivity
                AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out );
                startActivity(mIntent2);
                finish();
                break;

            default:
                break;
            }
            
        }
    };
}
