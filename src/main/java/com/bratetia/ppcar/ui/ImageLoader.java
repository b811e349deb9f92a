/*
 * Loads drawables for URLs using a soft-reference memory cache, a file cache under the app's
 * external files img directory named by the MD5 of the URL, and a background ImageLoadThread.
 * getDrawable returns at once: either a cached drawable whose soft reference still holds, or a
 * fallback after queueing the URL and recording the caller's callback in callbackMap. The thread
 * is started on first need and replaced once terminated. downloadDrawable fetches a single URL,
 * checking the file cache first. handler is an ImageHandler built around this loader.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.encoding.Md5Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

/**
 * 异步加载图片
 *
 */
public class ImageLoader {
    // default drawable
    public static Drawable defaultDrawable = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.blank);
    // cached drawable, soft reference
    HashMap drawableCache = new HashMap();
    // callback map
    ConcurrentHashMap callbackMap = new ConcurrentHashMap();
    // load queue
    LinkedBlockingDeque loadQueue = new LinkedBlockingDeque(100);
    /**
     * A Java thread cannot be restarted, so getDrawable replaces this object once its state is
     * TERMINATED.
     */
    ImageLoadThread loadThread = new ImageLoadThread(this);
    Context context;
    Handler handler;
    /**
     * Prefix for URLs that do not start with http, copied from the app's serverUrl at
     * construction.
     */
    String baseUrl;
    
    final int flags = 0;
    

    public ImageLoader(Context ctx) {
        baseUrl = PPCarBMapApiApp.serverUrl;
        context = ctx;
        handler = new ImageHandler(this);
    }

    /**
     * Relative URLs, those not starting with http in a case-insensitive check, have their segments
     * URL-encoded and are prefixed with baseUrl; other URLs are used as given. The memory-cache
     * key and the cache file name both use the url as passed in, not the encoded form. Any
     * exception yields the default drawable and logs the url.
     */
    Drawable downloadDrawable(String url) {
        Drawable drawable = null;
        try {
            URL aUrl = null;
            // encode the segments of a relative url
            String encodedUrl = url;
            if (encodedUrl.toLowerCase().indexOf("http") != 0) {
                // The first character, expected to be a slash, is skipped, and the rest is split
                // on slash, question mark and equals. Example: /img/a b.png?x=1 gives tokens img,
                // a b.png, x and 1, and a b.png is replaced by a+b.png.
                String[] tokens = encodedUrl.substring(1).split("/|\\?|=");
                for (int i = 0; i < tokens.length; i++) {
                    encodedUrl = encodedUrl.replaceFirst(Pattern.quote(tokens[i]), URLEncoder.encode(tokens[i], "utf-8"));
                }
                aUrl = new URL(baseUrl + encodedUrl);
            } else
                aUrl = new URL(url);
            String cacheDir = context.getExternalFilesDir(null) + "/img";
            File dirObj = new File(cacheDir);
            // Starts as whether the cache directory exists; otherwise it becomes the result of
            // mkdirs. It decides whether the download goes through a cache file.
            boolean written = dirObj.exists();
            if (written) {
                File fileObj = new File(cacheDir + "/" + Md5Util.md5(url));
                // A file-cache hit decodes from disk, stores the drawable in the memory cache and
                // returns without any network access.
                if (fileObj.exists()) {
                    FileInputStream cis = new FileInputStream(fileObj);
                    try {
                        drawable = Drawable.createFromStream(cis, "src");
                    } finally {
                        cis.close();
                    }
                    drawableCache.put(url, new SoftReference(drawable));
                    return drawable;
                }
            } else
                written = dirObj.mkdirs();
            // The cast requires the URL content to be an InputStream; anything else throws and is
            // caught below as the default drawable.
            InputStream is = (InputStream) aUrl.getContent();
            if (is != null) {
                drawable = defaultDrawable;
                if (written) {
                    // Copies the response into the cache file in 1024-byte chunks; the drawable is
                    // then decoded from that file, because the network stream has been consumed.
                    DataInputStream dis = new DataInputStream(is);
                    try {
                        File file = new File(cacheDir + "/" + Md5Util.md5(url));
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            int length;
                            byte[] b = new byte[1024];
                            while ((length = dis.read(b)) != -1)
                                fos.write(b, 0, length);
                        } finally {
                            fos.close();
                        }
                    } finally {
                        dis.close();
                    }
                }
                if (written) {
                    FileInputStream ris = new FileInputStream(cacheDir + "/" + Md5Util.md5(url));
                    drawable = Drawable.createFromStream(ris, "src");
                    ris.close();
                } else 
                    drawable = Drawable.createFromStream(is, "src");
                is.close();
                drawableCache.put(url, new SoftReference(drawable));
            } else {
                drawable = defaultDrawable;
                Log.d("loadImgExcp", "fail to load from web");
            }
        } catch (Exception e) {
            drawable = defaultDrawable;
            Log.d("loadIllegalUrl", url);
        }

        return drawable;
    }

    @SuppressWarnings("unchecked")
    public Drawable getDrawable(String url, ImageLoadCallback callback, Drawable defaultDrawable) {
        if (url == null || url.isEmpty()) {
            if (defaultDrawable == null)
                defaultDrawable = ImageLoader.defaultDrawable;
            return defaultDrawable;
        }
        // get drawable from cache
        Drawable drawable = null;
        if (drawableCache.containsKey(url)) {
            SoftReference reference = (SoftReference) drawableCache.get(url);
            if (reference != null)
                drawable = (Drawable) reference.get();
        }
        // cache not hit
        if (drawable == null) {
            // push task to load queue
            if (url != null) {
                // A new url goes to the front of the queue. When all 100 slots are full, the url
                // at the back is dropped first, so recent requests take priority. A url already in
                // the queue is moved to the front.
                if (!loadQueue.contains(url)) {
                    try {
                        if (loadQueue.remainingCapacity() > 0)
                            loadQueue.putFirst(url);
                        else {
                            loadQueue.removeLast();
                            loadQueue.putFirst(url);
                        }
                    } catch (InterruptedException e) {
                    }
                } else {
                    try {
                        loadQueue.remove(url);
                        loadQueue.putFirst(url);
                    } catch (InterruptedException e) {
                    }
                }
                // callback map
                if (!callbackMap.containsKey(url))
                    callbackMap.put(url, new ArrayList());
                // Each call appends its callback, including repeats and nulls. Example: a url
                // requested three times before it loads holds three entries.
                final List cbList = (List) callbackMap.get(url);
                cbList.add(callback);
            }
            // start loading thread
            Thread.State theState = loadThread.getState();
            // A NEW thread is started and a TERMINATED one is replaced by a fresh ImageLoadThread;
            // a thread in any other state is left alone.
            if (Thread.State.NEW == theState)
                loadThread.start();
            else if (Thread.State.TERMINATED == theState) {
                loadThread = new ImageLoadThread(this);
                loadThread.start();
            }
        }
        // return default drawable if it is provided.
        return drawable == null ? ((defaultDrawable == null) ? ImageLoader.defaultDrawable : defaultDrawable) : drawable;
    }

    /**
     * Empties only the pending url queue; callbackMap and both caches keep their contents.
     */
    public void clearQueue() {
        loadQueue.clear();
    }
}
