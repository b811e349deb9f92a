/*
 * Builds the form body of a BlackListActivity request that submits the user IDs held in
 * restoredItems, and turns the JSON reply into a handler message. A result of "ok" posts what 7,
 * and any other result posts what 8 with error_code as obj. writeParams writes the body when given
 * a stream and returns it either way, so a null stream yields just the string. setBoundary and
 * writeFileParts are empty.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserInfo;

class FriendSubmitCallback implements PacketWriter
{
	final BlackListActivity activity;
	
	public FriendSubmitCallback(final BlackListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public String writeParams(DataOutputStream os)
	{
		StringBuffer request = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		String hash = appConfig.getHash();
		String longitude = Double.toString(appConfig.getLongitude());
		String latitude = Double.toString(appConfig.getLatitude());

		// IDs are joined with "|" and no trailing separator: IDs 12, 34 and 56 give "12|34|56",
		// and an empty list gives an empty field.
		int cnt = activity.restoredItems.size();
		String friendIDs = "";
		for (int i = 0; i < cnt; ++i)
		{
			if (i < cnt - 1)
			{
				friendIDs += activity.restoredItems.get(i).getUserId();
				friendIDs += "|";
			}
			else
			{
				friendIDs += activity.restoredItems.get(i).getUserId();
			}
		}
		
		// The body begins with "&hash=", carries no usercode field, and appends values without URL
		// encoding.
		request.append("&hash=").append(hash)
			.append("&friend_code=").append(friendIDs)
			.append("&longitude=").append(longitude)
			.append("&latitude=").append(latitude);
		
		if (os != null)
		{
			try
			{
				// The body is encoded as UTF-8. An IOException is rethrown unchecked, because
				// writeParams declares no checked exceptions.
				os.write(request.toString().getBytes(Charset.forName("utf-8")));
			}
			catch (Exception e)
			{
				// The throw keyword only satisfies the compiler, because sneakyThrow throws before
				// it returns.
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
			new ArrayList<UserInfo>();
			JSONObject root = (JSONObject) new JSONTokener(jsonString).nextValue();
			AppConfig appConfig = AppConfig.getInstance();
			appConfig.getUserCode();
			String result = root.getString("result");
			// Both branches set success to true. It stays false only when parsing or a missing key
			// throws, and in that case the text goes into errorMessage.
			if (result.equals("ok"))
			{
				Message msg = activity.handler.obtainMessage(7);
				activity.handler.sendMessage(msg);
				success = true;
			}
			else
			{
				Message msg = activity.handler.obtainMessage(8);
				msg.obj = root.getString("error_code");
				activity.handler.sendMessage(msg);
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
