/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: only what the app
 * calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
