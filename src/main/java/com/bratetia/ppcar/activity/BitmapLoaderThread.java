/*
 * Downloads one bitmap on its own thread and posts it to the activity's handler as message 12, so
 * the image reaches the views on the handler's thread.
 */
package com.bratetia.ppcar.activity;

import android.graphics.Bitmap;
import android.os.Message;

class BitmapLoaderThread extends Thread
{
	final PincheEventDetailActivity activity;
	private String imageUrl = null;
	
	public BitmapLoaderThread(PincheEventDetailActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap = PincheEventDetailActivity.downloadBitmap(this.imageUrl);

		Message msg = activity.handler.obtainMessage(12);
		// The bitmap may be null; the handler's case 12 skips a null obj.
		msg.obj = bitmap;
		activity.handler.sendMessage(msg);		
	}
}
