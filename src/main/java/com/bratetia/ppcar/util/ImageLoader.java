/*
 * Loads remote images as Drawables with a file cache on external storage, and builds pieces of a
 * multipart/form-data request body. loadDrawable turns relative paths into server URLs and serves
 * a cached file named by the MD5 of the request string when one exists. Otherwise it downloads the
 * image, saves a copy if the cache folder exists, and fetches it again to decode; any failure
 * yields the blank drawable. The form helpers emit parts opened by "--" plus the boundary, with
 * CRLF-separated headers, and checked exceptions escape through sneakyThrow without being
 * declared.
 */
package com.bratetia.ppcar.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.encoding.Md5Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;

public class ImageLoader {
	
	public static Drawable loadDrawable(String urlStr)
	{
		InputStream fis = null;
		
		String serverUrl = PPCarBMapApiApp.serverUrl;
		
		try{
			URL url;
			// Anything not starting with "http" is treated as a path on serverUrl, for example
			// "/img/a b.png" splits into "img" and "a b.png" and becomes serverUrl +
			// "/img/a+b.png".
			if(urlStr.toLowerCase().indexOf("http")!=0){
				//请求地址需要编码
				String[] ns=urlStr.substring(1).split("/|\\?|=");
				String tmp = urlStr;
				for(int i=0;i<ns.length;i++){
					// Each segment replaces its first occurrence in turn; Pattern.quote keeps dots
					// and other regex characters literal.
					tmp=tmp.replaceFirst(Pattern.quote(ns[i]),URLEncoder.encode(ns[i],"utf-8"));
				}
				url = new URL(serverUrl+tmp);
				
			}else{
				url = new URL(urlStr);
			}
			
		
			
			// The cache is used only if this folder already exists; it is not created here.
			String localPath = Environment.getExternalStorageDirectory()+ "/com.bratetia.ppcar/img";
			boolean fexists = false;
			if(new File(localPath).exists()){
				// The cache key is the MD5 of the string as passed, not the resolved URL, so a
				// relative and an absolute form of one image get separate files.
				File imFile = new File(localPath+"/"+Md5Util.md5(urlStr));
				if(imFile.exists()){
					fis = new FileInputStream(imFile);
					return Drawable.createFromStream(fis, "src");
				}
				// fexists means the folder exists but this image's file was missing, so the
				// download below is saved to it.
				fexists = true;
			}
			InputStream is = (InputStream) url.getContent();
			if(null!=is){
                DataInputStream in = new DataInputStream(is);
    			// This blank drawable is a placeholder, replaced by the decoded image below.
    			Drawable draw = PPCarBMapApiApp.getInstance().getResources().getDrawable(
    					R.drawable.blank);;
    			if(fexists){
    			File imFile = new File(localPath+"/"+Md5Util.md5(urlStr));
    			FileOutputStream fos = new FileOutputStream(imFile);
    			boolean done = false;
    			// done stays false if copying fails, and the finally block then deletes the
    			// partial file so a truncated image is not later served from the cache.
    			try{
    			byte[] temp = new byte[1024];
    			int i = 0;
    			while ((i = in.read(temp)) != -1) {
    				fos.write(temp, 0, i);
    			}
    			fos.close();
    			done = true;
    			}finally{
    				try{
    				fos.close();
    				}finally{
    				in.close();
    				if(!done){
    					imFile.delete();
    				}
    				}
    			}
    			}
    			is.close();
    			// The image is decoded from a second request, because the first stream was either
    			// consumed by the copy or closed unused when the cache folder is absent.
    			fis = (InputStream) url.getContent();
				draw = Drawable.createFromStream(fis, "src");
				fis.close();
    			
    			return draw;
			}else{
				Log.d("loadImgExcp", "fail to load from web");
				return PPCarBMapApiApp.getInstance().getResources().getDrawable(
						R.drawable.blank);
			}
			
		}catch(Exception e){
			// Any exception, including a malformed URL or a decode failure, returns the blank
			// drawable.
			Log.d("loadIllegalUrl", urlStr);
			return PPCarBMapApiApp.getInstance().getResources().getDrawable(
					R.drawable.blank);
		}finally{
			try{
			// Closes the stream from the cache read or the second download; errors while closing
			// are ignored.
			if(null!=fis){
			fis.close();
			}}catch(Exception e)
			{
				
			}
		}
	}
	
    /**
     * Appends one file part's headers to partHeader. Only when out and fs are both non-null does
     * it write those headers, the whole stream and a closing CRLF to out. Text already in
     * partHeader is written along with the new headers, and the caller keeps ownership of fs.
     */
    public static void writeStreamPart(String paraName, String fname,
            String contentType, String boundary, StringBuffer partHeader,
            InputStream fs, DataOutputStream out) {

        try {
            final String BOUNDARY_PREFIX = "--";
            StringBuffer sb = partHeader;
            sb.append(BOUNDARY_PREFIX + boundary + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"")
                    .append(paraName).append("\"; ").append("filename=\"")
                    .append(fname).append("\"").append("\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n")
                    .append("\r\n");

            if (null != out && null != fs) {
                out.write(sb.toString().getBytes(Charset.forName("utf-8")));
                byte[] bytes = new byte[4096];
                int numReadByte = 0;
                while ((numReadByte = fs.read(bytes)) != -1) {
                    out.write(bytes, 0, numReadByte);
                }
                out.write("\r\n".getBytes());
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Writes one part per file path in fnames, using paraNames[i] as both the field name and the
     * filename. Each file is closed after its part, even when writing fails.
     */
    public static void writeFileParts(String[] paraNames, String[] fnames,
            String contentType, String boundary, String resPath,
            DataOutputStream out) {

        try {
            final String BOUNDARY_PREFIX = "--";
            StringBuilder sb = null;
            		// A length mismatch skips every part without error, for example 2 names and 3
            		// files write nothing.
            		if(paraNames.length == fnames.length)
                   	for(int i=0; i<paraNames.length; i++){
                sb = new StringBuilder();
                sb.append(BOUNDARY_PREFIX + boundary + "\r\n");
                sb.append(
                        "Content-Disposition: form-data; name=\"")
                        .append(paraNames[i]).append("\"; ").append("filename=\"")
                        .append(paraNames[i]).append("\"").append("\r\n");
                sb.append("Content-Type: ").append(contentType).append("\r\n")
                        .append("\r\n");

                FileInputStream fs = new FileInputStream(fnames[i]);
                try {
                if (null != out && null != fs) {
                    out.write(sb.toString().getBytes(Charset.forName("utf-8")));
                    byte[] bytes = new byte[4096];
                    int numReadByte = 0;
                    while ((numReadByte = fs.read(bytes)) != -1) {
                        out.write(bytes, 0, numReadByte);
                    }
                    out.write("\r\n".getBytes());
                }
                } finally {
                fs.close();
                }
            }

        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Appends a plain text part for each name/value pair to sb, with no filename or content type.
     * No closing boundary is added by this or the other helpers.
     */
    public static void appendFormFields(NameValuePair[] payloadPara,
            String boundary, StringBuffer sb) {

        final String BOUNDARY_PREFIX = "--";
        for (int i = 0, j = payloadPara.length; i < j; i++) {
            sb.append(BOUNDARY_PREFIX + boundary + "\r\n");
            sb.append(
                    "Content-Disposition: form-data; name=\"")
                    .append(payloadPara[i].getName()).append("\"")
                    .append("\r\n");
            sb.append("\r\n").append(payloadPara[i].getValue()).append("\r\n");
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object reaches the caller;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
