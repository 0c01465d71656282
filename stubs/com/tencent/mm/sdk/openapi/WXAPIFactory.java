/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves. The API it creates
 * plays the WeChat app: it keeps the last request it was sent and says so in the log.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	private static final String TAG = "WeChatStandIn";

	/** The last request the stand-in WeChat app was sent. */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registered " + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				Log.i(TAG, "got request " + req.transaction + " for scene " + req.scene + ": "
						+ req.message.description);
				return true;
			}
		};
	}
}
