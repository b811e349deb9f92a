/*
 * Requests one page of users for BlackListActivity and delivers the parsed list or the error code
 * to the activity's handler. The mode fixed at construction picks the message codes for success
 * and error: mode 0 uses 1 and 2, mode 1 uses 10 and 11, and mode 2 uses 13 and 14. writeParams
 * streams the form body when given a stream and returns it either way. parseReply maps each entry
 * of "users" to a UserInfo, and setBoundary and writeFileParts are empty.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserInfo;
import com.bratetia.ppcar.util.JsonOptHelper;

class UserListCallback implements PacketWriter
{
	final BlackListActivity activity;
	
	/**
	 * start and pageSize are sent unchanged as the start and page_size fields.
	 */
	private int start = 0;
	private int pageSize = 0;
	/**
	 * Only modes 0, 1 and 2 are mapped to handler codes in parseReply.
	 */
	private int mode = 0;
	
	public UserListCallback(final BlackListActivity activity, final int inStart, final int inPageSize, final int inMode)
	{
		this.activity = activity;
		
		start = inStart;
		pageSize = inPageSize;
		mode = inMode;
	}
	
	@Override
	public String writeParams(DataOutputStream os)
	{
		StringBuffer request = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		String hash = appConfig.getHash();
		int userCode = appConfig.getUserCode();
		String longitude = Double.toString(appConfig.getLongitude());
		String latitude = Double.toString(appConfig.getLatitude());
		// With start 20 and pageSize 20 the body ends with "&start=20&page_size=20", and no value
		// is URL encoded.
		request.append("usercode=").append(userCode)
			.append("&hash=").append(hash)
			.append("&longitude=").append(longitude)
			.append("&latitude=").append(latitude)
			.append("&start=").append(start)
			.append("&page_size=").append(pageSize);
		
		if (os != null)
		{
			try
			{
				// The body is encoded as UTF-8, and any IOException is rethrown unchecked through
				// sneakyThrow.
				os.write(request.toString().getBytes(Charset.forName("utf-8")));
			}
			catch (Exception e)
			{
				throw sneakyThrow(e);
			}
		}
		
		return request.toString();
	}
	
	@Override
	public void setBoundary(String input)
	{
	}

	@Override
	public boolean parseReply(String jsonString, StringBuffer errorMessage)
	{
		boolean success = false;
		
		try
		{
			Message msg = null;
			List<UserInfo> users = new ArrayList<UserInfo>();
			JSONObject root = (JSONObject) new JSONTokener(jsonString).nextValue();
			AppConfig appConfig = AppConfig.getInstance();
			appConfig.getUserCode();
			// A reply without result reads as "" and takes the error branch.
			String result = JsonOptHelper.optString(root, "result", "");
			if (result.equals("ok"))
			{
				// When the helper yields null for users, parseReply returns false, posts nothing,
				// and leaves errorMessage untouched.
				final JSONArray jsonUsers = JsonOptHelper.optJSONArray(root, "users", (JSONArray)null);
				if (jsonUsers == null)
					return success;
				
				int len = jsonUsers.length();
				for (int i = 0; i < len; i++)
				{
					// If an entry is not a JSON object, getJSONObject throws, the catch records
					// the message, and no list is posted.
					final JSONObject jsonUser = jsonUsers.getJSONObject(i);
					final UserInfo userInfo = new UserInfo();
					// Each field that is missing from an entry becomes an empty string on the
					// UserInfo.
					userInfo.setUserId(JsonOptHelper.optString(jsonUser, "usercode", ""));
					userInfo.setNickname(JsonOptHelper.optString(jsonUser, "nickname", ""));
					userInfo.setGender(JsonOptHelper.optString(jsonUser, "gender", ""));
					userInfo.setSignature(JsonOptHelper.optString(jsonUser, "signature", ""));
					userInfo.setAvatarUrl(JsonOptHelper.optString(jsonUser, "photo_thumbnail_url", ""));
					userInfo.setFriendFlag(JsonOptHelper.optString(jsonUser, "relation", ""));
					users.add(userInfo);
				}
				
				if (mode == 0)
					msg = activity.handler.obtainMessage(1);
				else if (mode == 1)
					msg = activity.handler.obtainMessage(10);
				else if (mode == 2)
					msg= activity.handler.obtainMessage(13);
				msg.obj = users;
				activity.handler.sendMessage(msg);
				success = true;
			}
			else
			{
				final String errorCode = JsonOptHelper.optString(root, "error_code", "");
				
				if (mode == 0)
					msg = activity.handler.obtainMessage(2);
				else if (mode == 1)
					msg = activity.handler.obtainMessage(11);
				else if (mode == 2)
					msg = activity.handler.obtainMessage(14);
				msg.obj = errorCode;
				activity.handler.sendMessage(msg);
				// Success is true even for a server-side error, so false only means the reply
				// could not be read.
				success = true;
			}
		}
		catch (Exception e)
		{
			errorMessage.append(e.getLocalizedMessage());
		}
		
		return success;
	}
	
	@Override
	public void writeFileParts(DataOutputStream os)
	{
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original checked exception propagates
		// unchanged.
		throw (T) thrown;
	}
}
