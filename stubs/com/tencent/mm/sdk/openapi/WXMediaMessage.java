// Stand-in for the WeChat SDK's WXMediaMessage: a shared message and its content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String description;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
