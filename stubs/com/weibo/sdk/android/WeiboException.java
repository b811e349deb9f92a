// Stand-in for the Sina Weibo SDK's WeiboException: a failure reported by the Weibo service.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
