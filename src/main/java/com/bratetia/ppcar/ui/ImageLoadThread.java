package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;

/**
 * Downloads the queued image urls one by one, newest first, and hands each drawable to the
 * loader's handler (what 0, data extra_image_url). Ends when the queue is empty.
 */
class ImageLoadThread extends Thread {
	final ImageLoader loader;

	ImageLoadThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		String url;
		while ((url = (String) loader.loadQueue.pollFirst()) != null) {
			Drawable drawable = loader.downloadDrawable(url);
			Message msg = loader.handler.obtainMessage(0, drawable);
			Bundle data = new Bundle();
			data.putString("extra_image_url", url);
			msg.setData(data);
			loader.handler.sendMessage(msg);
		}
	}
}
