// Stand-in for the WeChat SDK's BaseResp: WeChat's reply, with its error code.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
