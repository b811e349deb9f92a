// Stand-in for the Tencent Weibo SDK's ModelResult: the (successful) result of an API call.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
}
