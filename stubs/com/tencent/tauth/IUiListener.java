// Stand-in for the QQ Connect SDK's IUiListener: told the outcome of Tencent.login.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject values);

	void onError(UiError e);

	void onCancel();
}
