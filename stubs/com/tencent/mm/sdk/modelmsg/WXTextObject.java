/* Stand-in for WeChat's SDK (com.tencent.mm.sdk): a text message. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
