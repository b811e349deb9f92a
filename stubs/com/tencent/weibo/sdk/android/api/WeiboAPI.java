// Stand-in for the Tencent Weibo SDK's WeiboAPI: a post is accepted and kept, as Tencent Weibo would publish it;
// the result (the accepted post) arrives on the main thread.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
	// the last post Tencent Weibo accepted
	public static ModelResult sent;

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncFlag, int compatibleFlag, final HttpCallback callback, Class<?> targetClass, int resultType) {
		final ModelResult result = new ModelResult(account, content);
		sent = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
