/*
 * WeChat sharing test screen. findViewById creates and registers the IWXAPI that both share paths
 * use. initView wires the back view to open HomeActivity and finish, and wires the share view to
 * send a plain text message. wechatShare sends a webpage message with a thumbnail, either to a
 * chat or to the timeline.
 */
package com.pelmetra.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pelmetra.app.R;
import com.pelmetra.app.ui.base.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class TestActivity extends BaseActivity {

	private ImageView iv_backmain;
	private ImageView detail_share;
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		iv_backmain = (ImageView)findViewById(R.id.detail_ivbackmain);
		detail_share = (ImageView)findViewById(R.id.detail_share);

		// The API is set up here so that it exists before initView installs the share handler that
		// uses it.
		api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void initView() {
		iv_backmain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(HomeActivity.class);
				finish();
			}
		});
		
		detail_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//text share
				String text = "share our application 示例商城";
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
				 
					WXMediaMessage msg = new WXMediaMessage(textObj);
					msg.mediaObject = textObj;
					msg.description = text;
				 
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction tag.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					api.sendReq(req);
			}
		});
	}
	
	private void wechatShare(int flag){
    	WXWebpageObject webpage = new WXWebpageObject();
    	webpage.webpageUrl = "这里填写链接url";
    	WXMediaMessage msg = new WXMediaMessage(webpage);
    	msg.title = "这里填写标题";
    	msg.description = "这里填写内容";
 
    	//这里替换一张自己工程里的图片资源
    	Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shake_share_normal);
    	msg.setThumbImage(thumb);
    			
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 selects a chat session; any other value selects the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
    }
}
