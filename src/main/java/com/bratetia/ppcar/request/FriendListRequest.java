/*
 * Asks for one page of the OWNER-type list for a given friend code, reusing EventSearch's start
 * value for paging.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import com.bratetia.ppcar.model.AppConfig;

public class FriendListRequest extends EventSearch {
	int friendCode;

	public FriendListRequest(Message m, double longitude, double latitude,
			int start,int friendCode) {
		// The longitude and latitude arguments go to EventSearch; buildBody below reads
		// coordinates from AppConfig instead.
		super(m, longitude, latitude, start);
		
		this.friendCode = friendCode;
	}
	@Override
	protected String buildBody(DataOutputStream ds) {
		StringBuffer params = new StringBuffer();
		// Page size is fixed at 10; with start 20 the body ends in "&start=20&page_size=10".
		params.append("usercode=")
				.append(Integer.toString(AppConfig.getInstance().getUserCode()))
				.append("&hash=").append(AppConfig.getInstance().getHash())
				.append("&type=").append("OWNER").append("&friend_code=").append(Integer.toString(friendCode))
				.append("&longitude=")
				.append(Double.toString(AppConfig.getInstance().getLongitude()))
				.append("&latitude=")
				.append(Double.toString(AppConfig.getInstance().getLatitude()))
				.append("&start=").append(start)
				.append("&page_size=").append(Integer.toString(10));
		// The body is written as UTF-8 only when a stream is given; the string is returned in both
		// cases, and write errors are rethrown unchecked through sneakyThrow.
		if (ds != null)
			try {
				ds.write(  params.toString().getBytes(Charset.forName("utf-8")));
			} catch (Exception e) {
				throw FriendListRequest.<RuntimeException>sneakyThrow(e);
			}
		return params.toString();
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
