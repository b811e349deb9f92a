package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.util.JsonOptHelper;

/**
 * Builds the body for deleting a route. Reports 10 with the route on success and 11 with text
 * otherwise.
 */
class RouteRemoveCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private CommonRoute route;

    public RouteRemoveCallback(CommonRoutesActivity paramCommonRoutesActivity, CommonRoute paramCommonRoute) {
        this.activity = paramCommonRoutesActivity;
        this.route = null;
        this.route = paramCommonRoute;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        // Returns true for "ok" and for server error replies. Returns false only when the reply
        // cannot be parsed.
        boolean bool = true;
        try {
            JSONObject localObject1 = (JSONObject) new JSONTokener(
                    response).nextValue();
            Message localMessage;
            if (JsonOptHelper.optString(localObject1, "result", "").equals("ok")) {
                localMessage = this.activity.handler.obtainMessage(10);
                localMessage.obj = this.route;
                this.activity.handler.sendMessage(localMessage);
            } else {
                String str3 = JsonOptHelper.optString(localObject1, "error_message", "");
                error.append(str3);
                // obj carries the whole error buffer, including any earlier contents.
                str3 = error.toString();
                localMessage = this.activity.handler.obtainMessage(11);
                localMessage.obj = str3;
                this.activity.handler.sendMessage(localMessage);
                return bool;
            }
        } catch (Exception localException) {
            String str1 = localException.getLocalizedMessage();
            error.append(str1);

            // A fixed literal is shown instead of the exception text, which stays in the error
            // buffer.
            String str2 = "\u5176\u5b83\u9519\u8bef";
            Message localMessage = this.activity.handler.obtainMessage(11);
            localMessage.obj = str2;
            this.activity.handler.sendMessage(localMessage);
            bool = false;
        }
        return bool;
    }

    @Override
    public void writeFileParts(DataOutputStream paramDataOutputStream) {
    }

    @Override
    public String writeParams(DataOutputStream request) {
        AppConfig localAppConfig = AppConfig.getInstance();
        String str1 = localAppConfig.getHash();
        int i = localAppConfig.getUserId();
        String str2 = Double.toString(localAppConfig
                .getLongitude());
        String str3 = Double.toString(localAppConfig
                .getLatitude());
        String str4 = this.route.getDeparture();
        String str5 = this.route.getArrival();
        String str6 = this.route.getKey();
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("usercode=").append(i);
        localStringBuffer.append("&hash=").append(str1);
        // route_code is the key taken from the add or list reply. An empty key is sent as it is.
        localStringBuffer.append("&route_code=").append(str6);
        localStringBuffer.append("&longitude=").append(str2);
        localStringBuffer.append("&latitude=").append(str3);
        localStringBuffer.append("&departure=").append(encodeFormValue(str4));
        localStringBuffer.append("&destination=").append(encodeFormValue(str5));
        // A null stream returns the body without writing. Otherwise the UTF-8 bytes go to the
        // stream too.
        if (request != null)
            try {
                request.write(localStringBuffer.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception localException) {
                throw rethrowUnchecked(localException);
            }

        return localStringBuffer.toString();
    }

    @Override
    public void setBoundary(String token) {

    }

    // Form-encodes a value as UTF-8; a null value is sent as "null", as before
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception localException) {
            throw rethrowUnchecked(localException);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
