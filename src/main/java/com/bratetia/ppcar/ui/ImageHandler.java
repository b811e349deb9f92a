/*
 * Delivers a loaded drawable, on the thread whose Looper the handler was created on, to each
 * non-null callback waiting for its URL in the loader's callbackMap, then drops that URL's entry.
 */
package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(final ImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 0 is handled; any other message is ignored.
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                String url = bundle.getString("extra_image_url");
                Drawable drawable = (Drawable) msg.obj;

                List<ImageLoadCallback> callbacks = (List<ImageLoadCallback>) loader.callbackMap
                        .get(url);
                if (callbacks != null) {
                    for (ImageLoadCallback cb : callbacks) {
                        if (cb != null && drawable != null
                                && drawable instanceof Drawable) {
                            cb.onDrawableReady(drawable, url);
                        }
                    }
                    // The list is cleared and the entry removed even when the drawable was null,
                    // so no callback registered for this URL is called twice.
                    callbacks.clear();
                    loader.callbackMap.remove(url);
                }
                break;
        }
    }
}
