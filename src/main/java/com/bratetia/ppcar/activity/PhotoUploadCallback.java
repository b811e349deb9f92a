package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.ImageLoader;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Request callback for the profile photo upload: writeParams writes the form fields, writeFileParts
 * writes the image part, parseReply stores the returned thumbnail URL.
 */
class PhotoUploadCallback implements PacketWriter {
	final UploadPhotoActivity activity;
	String boundary;
	
	PhotoUploadCallback(UploadPhotoActivity activity) {
		super();
		this.activity = activity;
		// Default multipart boundary. setBoundary can replace it, and both parts read whatever value
		// is current.
		this.boundary = "-----------------------------fD4fH3hK7aI6";
	}
	@Override
	public String writeParams(DataOutputStream packet) {
		StringBuffer formData = new StringBuffer();

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The form carries _method=put along with the user code and hash.
			params.add(new NameValuePair("_method", "put"));
			params.add(new NameValuePair("usercode", Integer.toString(AppConfig.getInstance().getUserCode())));
			params.add(new NameValuePair("hash", AppConfig.getInstance().getHash()));
			NameValuePair[] paramArray = new NameValuePair[params.size()];
			params.toArray(paramArray);
			ImageLoader.appendFormFields(paramArray, boundary, formData);
			// With a null stream the fields are only built and returned, not written.
			if (packet != null) {
				packet.write( formData.toString().getBytes(Charset.forName("utf-8")) );
			}
		} catch (Exception e) {
			// Lets the checked exception escape unchanged without declaring it on the method.
			throw PhotoUploadCallback.<RuntimeException>rethrow(e);
		}
		
		return formData.toString();
	}

	@Override
	public void setBoundary(String token) {
		this.boundary = token;
	}

	@Override
	public boolean parseReply(String responseBody, StringBuffer errorCode) {
		boolean succ = false;
		// 将返回结果转为json格式获取状态
		try {
			// A reply that is not a JSON object throws here and is reported below as failure.
			JSONObject json = (JSONObject) new JSONTokener(responseBody)
					.nextValue();

			// A missing "result" key throws and lands in errorCode. Any other value returns false
			// with errorCode left unchanged.
			if (json.getString("result").equals("ok")) {
				succ = true;
				JSONObject photo = json.getJSONObject("user_photo");
				// The thumbnail URL is stored only on an "ok" reply.
				AppConfig.getInstance().setPhotoThumbnailUrl( photo.getString("photo_thumbnail_url") );
			} else {
				succ = false;
			}
		} catch (Exception e) {
			errorCode.append( e.getLocalizedMessage() );
			succ = false;
		}

		return succ;
	}

	@Override
	public void writeFileParts(DataOutputStream packet) {
		StringBuffer fileData = new StringBuffer();
		
		try {
			InputStream inStream = activity.getResources().openRawResource(R.drawable.admin);
			// The file part is named photo.jpg with type image/jpeg. Exceptions from this write
			// are passed on to the caller.
			ImageLoader.writeStreamPart("photo.jpg", "photo.jpg", "image/jpeg", boundary, fileData, inStream, packet);
		} catch (Exception e) {
			throw PhotoUploadCallback.<RuntimeException>rethrow(e);
		
		}
	}

	// 原样抛出受检异常，无需在方法上声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
