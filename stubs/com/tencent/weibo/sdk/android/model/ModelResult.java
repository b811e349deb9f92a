// Stand-in for the Tencent Weibo SDK's ModelResult: the (successful) result of an API call, here the accepted post.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	public final AccountModel account;
	public final String text;

	public ModelResult(AccountModel account, String text) {
		this.account = account;
		this.text = text;
	}
}
