/*
 * Sends the phone number typed into PerfectMyMobilePhone and reads whether the server accepted it.
 * writeParams builds the one-field body mobilephone=..., and parseReply returns true only for
 * result "ok". Otherwise it puts error_code or the exception message into errBuffer.
 */
package com.bratetia.ppcar.activity;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.util.JsonOptHelper;

class MobilePhoneRequest implements PacketWriter
{
	final PerfectMyMobilePhone phone;
	
	MobilePhoneRequest(PerfectMyMobilePhone phone) {
		this.phone = phone;
	}
	
	@Override
	public String writeParams(DataOutputStream out)
	{
		Charset charset = Charset.forName("utf-8");
		// The field is read each time the body is built, so it holds the text as it is at request
		// time.
		String mobilephone = phone.phoneInput.getText().toString();
		
		StringBuffer sb = new StringBuffer();		
		// Input 12345 gives the body mobilephone=12345; the value is not encoded.
		sb.append("mobilephone=").append(mobilephone);
		
		try {
			// With a null stream nothing is written, but the body is still returned.
			if(out != null)
				out.write(sb.toString().getBytes(charset));
			
			return sb.toString();
		}
		catch (Exception e) {
			// Checked I/O failures leave unchecked, since writeParams declares none.
			throw sneakyThrow(e);
		}		
	}

	/**
	 * This request has no file parts, so nothing is written and no boundary is stored.
	 */
	@Override
	public void writeFileParts(DataOutputStream out)
	{
	}

	@Override
	public void setBoundary(String token)
	{
	}

	@Override
	public boolean parseReply(String response, StringBuffer errBuffer)
	{
		JSONObject profileObject;
		String result = "";
		boolean bSucc = false;
		
		try {
			profileObject = (JSONObject) new JSONTokener(response).nextValue();
			// The "" default lets a missing result fall to the error branch instead of throwing.
			result = JsonOptHelper.optString(profileObject, "result", "");			
			if (result.equals("ok"))
				bSucc = true;
			else {
				// A missing error_code appends an empty string, which leaves errBuffer unchanged.
				result = JsonOptHelper.optString(profileObject, "error_code", "");
				errBuffer.append(result);
			}
		}
		catch (Exception e) {
			// Parse failures, including a reply that is not an object, add the exception text and
			// leave the result false.
			errBuffer.append(e.getLocalizedMessage());
		}
		
		return bSucc;
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
