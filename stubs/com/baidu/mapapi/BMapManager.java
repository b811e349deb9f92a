// Stand-in for the Baidu map SDK's BMapManager: the engine handle; nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean start() {
		return true;
	}

	public void stop() {
	}
}
