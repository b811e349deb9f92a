/*
 * Form body and reply parser for checking a phone verification code. It writes the activity's
 * phone and code fields as a UTF-8 form string and treats a JSON reply with result "ok" as
 * success.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class VerifyAuthKeyRequest implements PacketWriter {
    final PerfectMyMobilePhone activity;

    VerifyAuthKeyRequest(PerfectMyMobilePhone activity) {
        this.activity = activity;
    }

    public void setBoundary(String token) {
    }

    public String writeParams(DataOutputStream stream) {
        StringBuffer sb = new StringBuffer();
        // Example: phone 123 and code 4567 give mobilephone=123&auth_key=4567.
        sb.append("mobilephone=")
                .append(this.activity.phoneInput.getText().toString())
                .append("&auth_key=")
                .append(this.activity.codeInput.getText().toString());
        // With no stream the string is only built and returned.
        if(stream != null) {
            try {
                stream.write(sb.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }

        return sb.toString();
    }

    public void writeFileParts(DataOutputStream stream) {
    }

    public boolean parseReply(String response, StringBuffer errorText) {
		boolean result = false;
        try {
            JSONObject obj = (JSONObject)(new JSONTokener(response)).nextValue();
            String status = JsonOptHelper.optString(obj, "result", "");
            // Any other result appends the error_code value to errorText and returns false.
            if(status.equals("ok"))
                result = true;
            else
                errorText.append(JsonOptHelper.optString(obj, "error_code", ""));
        } catch (Exception e) {
            // Parse failures, such as a reply that is not an object failing the cast, append the
            // exception message instead.
            errorText.append(e.getLocalizedMessage());
        }

        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
