/* Stand-in for WeChat's SDK (com.tencent.mm.sdk): a web page message. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
