/*
 * Builds a one-field form body holding the phone number, writes it as UTF-8 when it is given a
 * stream, and treats any parsed reply as success.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class MobileAuthTask extends BaseRequest {
	String mobilePhone;
	public MobileAuthTask(Message msg,String mobilePhone) {
		super(msg);
		this.mobilePhone = mobilePhone;
		
	}

	@Override
	protected boolean parseResult(JSONObject jsonObject) {
		return true;

	}

	@Override
	@SneakyThrows
	protected String buildBody(DataOutputStream dataOutputStream) {
		// The number is joined without encoding, so a null phone gives "mobilephone=null".
		String builderBody = "mobilephone=" + mobilePhone;
		
		if (dataOutputStream != null) {
			try {
				dataOutputStream.write(builderBody.getBytes(Charset
						.forName("utf-8")));
			} catch (Exception ex) {
				throw ex;
			}
		}
		return builderBody;
	}
}
